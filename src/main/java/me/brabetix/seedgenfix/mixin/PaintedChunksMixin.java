/*
 * Injects at the head of the at method of the PaintedChunks$World target, using names unmapped.
 * When skipping is on, it returns null so the original body never runs.
 */
package me.brabetix.seedgenfix.mixin;

import me.brabetix.seedgenfix.SeedGenPostProcessFix;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "mobius.seedrenderer.dh.PaintedChunks$World", remap = false)
public final class PaintedChunksMixin {

    @Inject(method = "at", at = @At("HEAD"), cancellable = true, remap = false)
    private void seedgenfix$skipGroundFeaturePainting(
            final CallbackInfoReturnable<Object> cir) {
        if (SeedGenPostProcessFix.skipFeaturePainting()) {
            // Setting a return value on this cancellable callback ends the method early; when the
            // switch is off, the method runs unchanged.
            cir.setReturnValue(null);
        }
    }
}
