package ext

import android.app.Activity
import app.layout.AppUtils

/** What a screen does just before it finishes itself (the Compose writer after its post is sent): the keyboard goes. */
object ActivityUtil {
    @JvmStatic
    fun onBeforeFinish(activity: Activity) {
        AppUtils.hideKeyboard(activity)
    }
}
