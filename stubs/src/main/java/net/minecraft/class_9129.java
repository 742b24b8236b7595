// Stand-in for Minecraft's RegistryByteBuf: a PacketByteBuf that carries the registry access.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {
    private final class_7225.class_7874 registries;

    public class_9129(ByteBuf parent, class_7225.class_7874 registries) {
        super(parent);
        this.registries = registries;
    }

    public class_7225.class_7874 method_56349() {
        return registries;
    }
}
