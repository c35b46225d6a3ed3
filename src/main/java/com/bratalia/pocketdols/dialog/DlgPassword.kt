package com.bratalia.pocketdols.dialog

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.dialog.ImageDialog
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R

/**
 * The message dialog with password fields under it: one (the current password) for a
 * PasswordConfirmListener, as when deleting the account; three (current, new, new again) for a
 * TripleConfirmListener, as when changing the password. Confirm hands the typed text to the
 * listener, and the dialog closes only when the listener returns true. With setPwChange(true) it
 * asks for a new password twice (hints from setHintPw/setHintPwRe) and hands both to validate.
 */
class DlgPassword : ImageDialog() {

    interface PasswordConfirmListener {
        fun onConfirm(current: String?, newPw: String?): Boolean = true

        fun validate(password: String?, passwordConfirm: String?): Boolean = true
    }

    interface TripleConfirmListener {
        fun onConfirm(pwd: String?, newPwd: String?, newPwdConfirm: String?): Boolean
    }

    private var listener: PasswordConfirmListener? = null
    private var tripleListener: TripleConfirmListener? = null
    private val fields = ArrayList<EditText>()
    private var pwChange = false
    private var hintPw: String? = null
    private var hintPwRe: String? = null

    fun setPwChange(change: Boolean): DlgPassword {
        pwChange = change
        return this
    }

    fun setHintPw(hint: String?): DlgPassword {
        hintPw = hint
        return this
    }

    fun setHintPwRe(hint: String?): DlgPassword {
        hintPwRe = hint
        return this
    }

    fun setConfirmListener(listener: PasswordConfirmListener) {
        this.listener = listener
    }

    fun setConfirmListener(listener: TripleConfirmListener) {
        this.tripleListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        fields.clear()
        val hints = if (tripleListener != null) {
            listOf(getString(R.string.password_current), getString(R.string.password_new), getString(R.string.password_new_again))
        } else if (pwChange) {
            listOf(hintPw ?: getString(R.string.password_new), hintPwRe ?: getString(R.string.password_new_again))
        } else {
            listOf(getString(R.string.password_current))
        }
        for (hint in hints) {
            val field = EditText(requireContext())
            field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            field.hint = hint
            field.setPadding(ViewUtils.dpToPx(12f), ViewUtils.dpToPx(8f), ViewUtils.dpToPx(12f), ViewUtils.dpToPx(8f))
            binding.linearLayout.addView(field, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            fields += field
        }
        return root
    }

    override fun onClick(v: View) {
        if (v === binding.textView3) {
            val typed = fields.map { it.text.toString() }
            val done = when {
                tripleListener != null -> tripleListener!!.onConfirm(typed[0], typed[1], typed[2])
                pwChange && listener != null -> listener!!.validate(typed[0], typed[1])
                listener != null -> listener!!.onConfirm(typed[0], null)
                else -> true
            }
            if (done) {
                dismiss()
                dialogCallback()?.onConfirm()
            }
            return
        }
        super.onClick(v)
    }
}
