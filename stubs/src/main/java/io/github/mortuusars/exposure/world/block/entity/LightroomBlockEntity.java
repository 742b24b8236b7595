// Stand-in for the camera mod's Lightroom block entity, the target of the mod's mixin: declares only the two methods the mixin names.
package io.github.mortuusars.exposure.world.block.entity;

public abstract class LightroomBlockEntity {
    public abstract int getSelectedFrameIndex();

    public abstract boolean hasSufficientLightLevel();
}
