// Stand-in for the camera mod's Lightroom block entity, the target of the mod's mixin: prints the selected film frame when there is light.
package io.github.mortuusars.exposure.world.block.entity;

public abstract class LightroomBlockEntity {
    public abstract int getSelectedFrameIndex();

    public abstract boolean hasSufficientLightLevel();
}
