package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.dialog.ImageDialog
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R

/**
 * The message dialog with a nickname field and a check button under it. The check button hands the
 * typed nickname to [NickListener.submit] (the caller checks it and sets [nickChanged]); confirm
 * hands it to [NickListener.validate], and the dialog closes only when that returns true.
 */
class DlgEditNickname : ImageDialog() {

    interface NickListener {
        fun validate(nick: String?): Boolean
        fun submit(nick: String?)
    }

    /** Whether the typed nickname passed the caller's check. */
    var nickChanged = false

    private var nick: String? = null
    private var listener: NickListener? = null
    private var field: EditText? = null

    fun setNick(nick: String?): DlgEditNickname {
        this.nick = nick
        return this
    }

    fun setListener(listener: NickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        val edit = EditText(requireContext())
        edit.setText(nick)
        edit.setPadding(ViewUtils.dpToPx(12f), ViewUtils.dpToPx(8f), ViewUtils.dpToPx(12f), ViewUtils.dpToPx(8f))
        binding.linearLayout.addView(edit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val check = Button(requireContext())
        check.setText(R.string.nick_check)
        check.setOnClickListener { listener?.submit(edit.text.toString()) }
        binding.linearLayout.addView(check, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        field = edit
        return root
    }

    override fun onClick(v: View) {
        if (v === binding.textView3) {
            if (listener?.validate(field?.text?.toString()) != false) {
                dismiss()
                dialogCallback()?.onConfirm()
            }
            return
        }
        super.onClick(v)
    }
}
