/*
 * Dialog callback that calls finish() on the held ActProfileEditJC when its action fires.
 */
package com.bratalia.pocketdols.profile

import app.bottomsheet.DialogCallback

class FinishActivityAction internal constructor(private val activity: ActProfileEditJC) : DialogCallback() {
    override fun onAction() {
        activity.finish()
    }
}
