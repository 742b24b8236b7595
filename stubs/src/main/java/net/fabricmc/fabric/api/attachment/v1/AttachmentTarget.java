// Stand-in for Fabric API's AttachmentTarget: what can carry attachments (entities here).
package net.fabricmc.fabric.api.attachment.v1;

import org.jetbrains.annotations.Nullable;

public interface AttachmentTarget {
    @Nullable
    <A> A getAttached(AttachmentType<A> type);

    @Nullable
    <A> A setAttached(AttachmentType<A> type, @Nullable A value);

    /** The attached value, first set from the type's initializer when missing. */
    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        A value = getAttached(type);
        if (value == null) {
            value = type.initializer().get();
            setAttached(type, value);
        }
        return value;
    }
}
