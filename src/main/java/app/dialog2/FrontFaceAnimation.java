/*
 * Supplies the front-face alpha spec for updateTransitionData. invoke unpacks the segment,
 * composer and flags, and createTween returns a 500 ms tween with the default delay and easing,
 * built inside a replaceable group.
 */
package app.dialog2;

import functions.ThreeArgCallback;

import kotlin.jvm.internal.Intrinsics;

import runtime.MediaAdapter;
import runtime.ComposerKt;

import animation.FiniteAnimationSpec;
import animation.Transition;
import animation.AnimationSpecKt;
import animation.TweenSpec;

final class FrontFaceAnimation implements ThreeArgCallback {
    public static final FrontFaceAnimation INSTANCE = new FrontFaceAnimation();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        return createTween((Transition.Segment) obj, (MediaAdapter) obj2, ((Number) obj3).intValue());
    }

    public final FiniteAnimationSpec createTween(Transition.Segment animateFloat, MediaAdapter mediaAdapter, int i) {
        Intrinsics.checkNotNullParameter(animateFloat, "$this$animateFloat");
        // The start and end group calls must stay paired, and the trace end runs only when the
        // trace start ran, so the composer's group stack stays balanced.
        mediaAdapter.startReplaceableGroup(250015171);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(250015171, i, -1, "com.bratalia.pocketdols.event.photocard.updateTransitionData.<anonymous> (FlipCardJC.kt:112)");
        }
        TweenSpec tween$default = AnimationSpecKt.tween$default(500, 0, null, 6, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        mediaAdapter.endReplaceableGroup();
        return tween$default;
    }
}
