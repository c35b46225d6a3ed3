/*
 * Builds three localized labels (autodelete now, autodelete on no access, cancel) and shows them
 * in an OptionListDialog tagged "DlgSlideUpFeedOption". The selection handler gets both the
 * activity and the dialog it belongs to.
 */
package com.bratalia.pocketdols.profile

import com.bratalia.pocketdols.R
import app.dialog.OptionListDialog
import sb.n_2

/** 피드 옵션 다이얼로그 표시 */
class FeedOptionDialogAction(
    private val activity: ActProfileEditJC
) : () -> Unit {
    fun showFeedOptionDialog() {
        val items = n_2.a1(arrayOf(
            activity.getString(R.string.feed_option_autodelete_now),
            activity.getString(R.string.feed_option_autodelete_noacces),
            activity.getString(R.string.cancel)
        ))
        val dlg = OptionListDialog().setOptions(items)
        // The listener is attached before show, so the first selection already reaches
        // OptionSelectedListener.
        dlg.setOptionSelectedListener(OptionSelectedListener(activity, dlg))
        dlg.show(activity.supportFragmentManager, "DlgSlideUpFeedOption")
    }
    override fun invoke() = showFeedOptionDialog()
}
