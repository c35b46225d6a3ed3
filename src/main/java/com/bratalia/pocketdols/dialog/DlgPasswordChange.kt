/*
 * Each time the view is created, three masked fields are built into a vertical layout and handed
 * to setContent in the order current, new, confirm. onClick reads them back in that same order.
 */
package com.bratalia.pocketdols.dialog

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import app.dialog.ConfirmDialog
import com.bratalia.pocketdols.R

/**
 * Password change: current, new and confirmation fields. OK hands the three values to the
 * listener and closes only when it answers true (always when no listener is set).
 */
class DlgPasswordChange : ConfirmDialog() {
    interface TripleConfirmListener {
        fun onConfirm(pwd: String?, newPwd: String?, newPwdConfirm: String?): Boolean
    }

    private var listener: TripleConfirmListener? = null
    private val fields = ArrayList<EditText>()

    fun setConfirmListener(listener: TripleConfirmListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        // Other views, and OK when no listener is set, fall through to ConfirmDialog's own
        // handling.
        if (v === binding.textView3 && listener != null) {
            val values = fields.map { it.text.toString() }
            // Indexes 0 to 2 follow the hint order below; false keeps the dialog open with the
            // typed text.
            if (listener!!.onConfirm(values[0], values[1], values[2])) dismiss()
            return
        }
        super.onClick(v)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val form = LinearLayout(requireContext())
        form.orientation = LinearLayout.VERTICAL
        // Without this, a recreated view would leave the old, detached fields at the front, and
        // onClick would read them.
        fields.clear()
        for (hint in intArrayOf(R.string.hint_current_password, R.string.hint_new_password, R.string.hint_new_password_confirm)) {
            val field = EditText(requireContext())
            field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            field.setHint(hint)
            form.addView(field)
            fields.add(field)
        }
        setContent(form)
        return view
    }
}
