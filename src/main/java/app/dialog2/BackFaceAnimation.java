/*
 * Supplies the back-face animation spec for updateTransitionData. invoke unpacks the segment,
 * composer and flags, then createTween returns a 500 ms tween. The tween is built inside a
 * replaceable group, and trace events are sent only while tracing is in progress.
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

final class BackFaceAnimation implements ThreeArgCallback {
    public static final BackFaceAnimation INSTANCE = new BackFaceAnimation();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        return createTween((Transition.Segment) obj, (MediaAdapter) obj2, ((Number) obj3).intValue());
    }

    public final FiniteAnimationSpec createTween(Transition.Segment animateFloat, MediaAdapter mediaAdapter, int i) {
        Intrinsics.checkNotNullParameter(animateFloat, "$this$animateFloat");
        mediaAdapter.startReplaceableGroup(584809397);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(584809397, i, -1, "com.bratalia.pocketdols.event.photocard.updateTransitionData.<anonymous> (FlipCardJC.kt:120)");
        }
        // Mask 6 marks the second and third arguments as defaulted, so the 0 passed here is
        // ignored and the tween uses the default delay and easing.
        TweenSpec tween$default = AnimationSpecKt.tween$default(500, 0, null, 6, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        mediaAdapter.endReplaceableGroup();
        return tween$default;
    }
}
