package app.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.recycler.ViewUtils

/**
 * A list of options to pick one from, the selected one in bold. A tap reports the option's index
 * and text to the listener; the caller closes the dialog (dismiss) when it is done with it.
 */
class OptionListDialog : DialogFragment() {

    private var options: List<String> = emptyList()
    private var selectedIndex = -1
    private var dialogWidth = 0
    private var listener: ((Int, String) -> Unit)? = null
    private var title: String? = null
    private var fullScreen = false

    fun setOptions(options: List<String>): OptionListDialog {
        this.options = options
        return this
    }

    fun setSelectedIndex(index: Int): OptionListDialog {
        selectedIndex = index
        return this
    }

    /** Width in pixels; 0 leaves the window's own width. */
    fun setDialogWidth(width: Int): OptionListDialog {
        dialogWidth = width
        return this
    }

    /** Shown in bold above the options; null or empty shows none. */
    fun setTitle(title: String?): OptionListDialog {
        this.title = title
        return this
    }

    /** true spreads the window over the screen's width. */
    fun setFullScreen(full: Boolean) {
        fullScreen = full
    }

    fun setOptionSelectedListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        val pad = ViewUtils.dpToPx(16f)
        if (!title.isNullOrEmpty()) {
            val head = TextView(requireContext())
            head.text = title
            head.textSize = 17f
            head.setTextColor(Color.BLACK)
            head.setTypeface(head.typeface, Typeface.BOLD)
            head.setPadding(pad, pad, pad, pad)
            list.addView(head, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        options.forEachIndexed { index, name ->
            val row = TextView(requireContext())
            row.text = name
            row.textSize = 16f
            row.setTextColor(Color.BLACK)
            row.setPadding(pad, pad, pad, pad)
            if (index == selectedIndex) row.setTypeface(row.typeface, Typeface.BOLD)
            row.setOnClickListener { listener?.invoke(index, name) }
            list.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return list
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (fullScreen) dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        else if (dialogWidth > 0) dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
