package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Follows the keyboard for the chat's option panel: [onShow] gets the keyboard height above the
 * system bars on each frame of its animation, [onHide] runs when the keyboard has gone, and
 * [onStateChanged] reports at the end whether it shows and its height.
 */
class OptionInsetsAnimationCallback(
    private val view: View,
    private val persistentInsetTypes: Int,
    private val deferredInsetTypes: Int,
    private val onHide: () -> Unit,
    private val onShow: (Int) -> Unit,
    private val onStateChanged: (Boolean, Int) -> Unit,
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {

    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        onShow(deferredOnly(insets, persistentInsetTypes, deferredInsetTypes).bottom)
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        val insets = ViewCompat.getRootWindowInsets(view) ?: return
        val showing = insets.isVisible(deferredInsetTypes)
        if (!showing) onHide()
        onStateChanged(showing, deferredOnly(insets, persistentInsetTypes, deferredInsetTypes).bottom)
    }
}
