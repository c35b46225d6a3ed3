/*
 * Bundles the three animated floats built by updateTransitionData. The getters expose the rotation
 * and front alpha as plain floats, unboxing each value's current Number at the moment they are
 * called, so graphicsLayer blocks that call them read the value current at that moment.
 */
package app.dialog2;

import kotlin.jvm.internal.Intrinsics;

import runtime.AnimatedValue;

final class TransitionData {
    private final AnimatedValue rotation;
    private final AnimatedValue animateFront;
    private final AnimatedValue animateBack;

    public TransitionData(AnimatedValue rotation, AnimatedValue animateFront, AnimatedValue animateBack) {
        Intrinsics.checkNotNullParameter(rotation, "rotation");
        Intrinsics.checkNotNullParameter(animateFront, "animateFront");
        Intrinsics.checkNotNullParameter(animateBack, "animateBack");
        this.rotation = rotation;
        this.animateFront = animateFront;
        this.animateBack = animateBack;
    }

    public final float getAnimateFront() {
        return ((Number) this.animateFront.getValue()).floatValue();
    }

    public final float getRotation() {
        return ((Number) this.rotation.getValue()).floatValue();
    }
}
