/*
 * Animation listener that, when the move ends, sizes the view to the target rectangle and
 * re-enables the mute and speaker buttons.
 */
package com.bratalia.pocketdols.webrtc

import android.animation.Animator
import android.graphics.RectF
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import android.animation.AnimatorListenerAdapter

class ViewMoveAnimatorListener(private val view: View, private val rect: RectF, private val call: ActVideoCall): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The view must have ConstraintLayout params or the cast throws; sizes are truncated, so a
        // width of 120.7 becomes 120.
        view.layoutParams = (view.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = rect.width().toInt()
            height = rect.height().toInt()
        }

        call.binding!!.apply {
            muteButton.isEnabled = true
            speakerButton.isEnabled = true
        }
    }
}
