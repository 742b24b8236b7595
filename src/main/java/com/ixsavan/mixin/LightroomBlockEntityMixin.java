package com.ixsavan.mixin;

import com.ixsavan.integration.exposure.ExposureCompat;

import io.github.mortuusars.exposure.world.block.entity.LightroomBlockEntity;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2586;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Allows the Lightroom to print a cosmic photo in the dark.
 * When the selected frame depicts a registered cosmic object,
 * hasSufficientLightLevel() is forced to return true.
 *
 * require = 0 makes this best-effort: if the target method is missing,
 * the @Inject becomes a no-op instead of a transformation error.
 */
@Mixin(value = LightroomBlockEntity.class, remap = false)
public abstract class LightroomBlockEntityMixin {

   private static final int IXSAVAN$FILM_SLOT = 0;

   // Cache film+frame+matchGeneration+result, recompute only on change.
   private class_1799 ixsavan$cachedFilm = class_1799.field_8037;
   private int ixsavan$cachedFrame = -1;
   private int ixsavan$cachedGeneration = -1;
   private boolean ixsavan$cachedResult = false;

   @Shadow
   public abstract int getSelectedFrameIndex();

   @Inject(method = "hasSufficientLightLevel", at = @At("HEAD"), cancellable = true, require = 0)
   private void ixsavan$allowCosmicPrintsInTheDark(CallbackInfoReturnable<Boolean> cir) {
      // The mixin class is not itself a block entity, so the Object cast lets the instanceof
      // checks see the real target. Anything that is not also an inventory keeps the original
      // light check.
      if (!(((Object) this) instanceof class_2586 be) || !(this instanceof class_1263 inv)) {
         return;
      }
      class_1937 world = be.method_10997();
      if (world == null) return;
      class_1799 film = inv.method_5438(IXSAVAN$FILM_SLOT);

      if (film.method_7960()) {
         // Clear cache on empty so the next film-insertion always recomputes.
         ixsavan$cachedFilm = class_1799.field_8037;
         // Resetting the frame is enough, because an empty cached film never equals a non-empty
         // stack.
         ixsavan$cachedFrame = -1;
         return;
      }

      // Film is compared by identity, so a new stack instance forces a recompute even when its
      // contents are equal.
      int frame = getSelectedFrameIndex();
      int generation = ExposureCompat.matchGeneration();
      // Recompute only when film/frame/generation changes.
      if (film != ixsavan$cachedFilm || frame != ixsavan$cachedFrame
              || generation != ixsavan$cachedGeneration) {
         ixsavan$cachedFilm = film;
         ixsavan$cachedFrame = frame;
         ixsavan$cachedGeneration = generation;
         ixsavan$cachedResult = ExposureCompat.filmFrameHasCosmicObject(
                 film, frame,
                 world.method_30349(),
                 world);
      }
      // Only a positive match overrides the result. Otherwise the original light-level check still
      // runs.
      if (ixsavan$cachedResult) cir.setReturnValue(true);
   }
}
