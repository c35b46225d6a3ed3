package app.bottomsheet

import android.view.View

/**
 * What a dialog or sheet tells the screen that opened it. Every hook is empty, so a caller
 * overrides only the ones it needs; onDontShowAgain (NoticeDialog's) hands on to onConfirm, the
 * name the notice list's callback takes it under.
 */
abstract class DialogCallback {
    open fun onShow() {}
    open fun onDismiss() {}
    open fun onConfirm() {}
    open fun onCancel() {}
    open fun onClose() {}
    open fun onPositive() {}
    open fun onNegative() {}
    open fun onNext() {}
    open fun onDontShow() {}
    open fun onDontShowAgain() = onConfirm()
    open fun onDetailClick() {}
    open fun onOption1() {}
    open fun onOption2() {}
    open fun onLinkClick(url: String?) {}
    open fun onItemSelected(position: Int) {}
    /** A list popup's picked row, as its JSON text. */
    open fun onSelect(json: String) {}
    open fun onSelected(position: Int) {}
    open fun onSelected(json: String) {}
    open fun onViewReady(view: View) {}
}
