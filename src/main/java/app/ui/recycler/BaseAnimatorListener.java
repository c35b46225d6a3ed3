/*
 * Lets a listener supply only onAnimationEnd: start, cancel and repeat do nothing beyond rejecting
 * a null animation, and subclasses must implement onAnimationEnd.
 */
package app.ui.recycler;

import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;

public abstract class BaseAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
