/*
 * Shows the activity's progress dialog only when it isn't already visible.
 */
package com.bratalia.pocketdols.profile

internal fun ActProfileEditJC.showProgressDialogIfHidden() {
    if (!ensureProgressDialog().isShowing) {
        ensureProgressDialog().show()
    }
}
