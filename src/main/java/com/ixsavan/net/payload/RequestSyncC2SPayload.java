package com.ixsavan.net.payload;

import com.ixsavan.ESRef;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** The client asks for the registry, its catalogue and the event state; the body is empty. */
public record RequestSyncC2SPayload() {

    public static final class_2960 ID = ESRef.id("request_sync");

    public void encode(class_2540 buf) {
    }

    public static RequestSyncC2SPayload decode(class_2540 buf) {
        return new RequestSyncC2SPayload();
    }
}
