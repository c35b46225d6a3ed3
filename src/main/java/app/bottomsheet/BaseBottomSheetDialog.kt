package app.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.layout.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's dialogs: each setter keeps its value in the arguments, and the callback hears
 * when the dialog shows and goes.
 */
open class BaseBottomSheetDialog : BottomSheetDialogFragment() {
    private var callback: DialogCallback? = null

    /** The arguments, attached on first use so setters can store values before the dialog shows. */
    @JvmName("getArgumentBundle")
    fun argumentsBundle(): Bundle = arguments ?: Bundle().also { arguments = it }

    @JvmName("getDialogCallback")
    fun dialogCallback(): DialogCallback? = callback
    fun setListener(listener: DialogCallback?) = setCallback(listener)

    open fun setCallback(callback: DialogCallback?): BaseBottomSheetDialog {
        this.callback = callback
        return this
    }

    /** Spreads [view] over the whole screen of [activity], the dialog's window with it. */
    fun applyFullscreen(activity: Activity, view: View) {
        val size = AppUtils.getScreenSize(activity)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.minimumWidth = size.x
        view.minimumHeight = size.y
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { callback?.onShow() }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
    }
}
