package app.ui.recycler

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment

/** Kotlin forms of [ViewUtils]'s helpers. */
fun dpToPx(dp: Float): Int = ViewUtils.dpToPx(dp)

fun View.makeInvisible() = ViewUtils.makeInvisible(this)

fun View.showWithFade() = ViewUtils.showWithFade(this)

/** A fragment starts an activity for its result through its [BaseActivity]. */
fun Fragment.runActResult(intent: Intent, requestCode: String?, callback: (String?, Int, Intent?) -> Unit?) =
    (requireActivity() as BaseActivity).runActResult(intent, requestCode, null, callback)
