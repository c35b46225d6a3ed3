package insets

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the root view by the persistent insets (the system bars) and, while no animation of the
 * deferred insets (the keyboard) runs, by those too. During the animation the children move
 * themselves, so the padding jumps only once the animation has ended.
 */
class DeferringInsetsCallback(
    private val persistentInsetTypes: Int,
    private val deferredInsetTypes: Int,
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE), OnApplyWindowInsetsListener {

    private var view: View? = null
    private var lastInsets: WindowInsetsCompat? = null
    private var deferred = false

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view = v
        lastInsets = insets
        val types = if (deferred) persistentInsetTypes else persistentInsetTypes or deferredInsetTypes
        val typeInsets = insets.getInsets(types)
        v.setPadding(typeInsets.left, typeInsets.top, typeInsets.right, typeInsets.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        if (animation.typeMask and deferredInsetTypes != 0) deferred = true
    }

    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat = insets

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        if (deferred && animation.typeMask and deferredInsetTypes != 0) {
            deferred = false
            val v = view
            val insets = lastInsets
            if (v != null && insets != null) ViewCompat.dispatchApplyWindowInsets(v, insets)
        }
    }
}

/** The part of the deferred insets that the persistent ones do not already cover. */
internal fun deferredOnly(insets: WindowInsetsCompat, persistentInsetTypes: Int, deferredInsetTypes: Int): Insets =
    Insets.max(Insets.subtract(insets.getInsets(deferredInsetTypes), insets.getInsets(persistentInsetTypes)), Insets.NONE)
