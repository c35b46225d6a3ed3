/*
 * The setters store the selected index and the item text in the fragment's arguments and return
 * the fragment, so a caller chains them before showing the sheet. onCreateView then parses that
 * text and builds one TextView row per item inside a vertical LinearLayout. The select listener is
 * held in a plain field rather than in the arguments.
 */
package dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.layout.JsonUtils
import app.ui.recycler.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject

/**
 * Slide-up list of filter options (FilterView): each item's "name" on a row, the selected one in
 * bold. A tap reports the row's index and item to onSelect, then closes the sheet.
 */
class DlgSlideUpFeedOption : BottomSheetDialogFragment() {

    /**
     * Null until setOnSelect is called; with no listener, a tap still closes the sheet.
     */
    private var onSelect: ((Int, JsonObject) -> Unit)? = null

    /**
     * Creates and attaches an empty bundle on first use, so the setters also work on a fragment
     * made without arguments.
     */
    private val args: Bundle
        get() = arguments ?: Bundle().also { arguments = it }

    fun setSelectedIndex(index: Int): DlgSlideUpFeedOption {
        args.putInt("selected_index", index)
        return this
    }

    /** items: a JSON array of filter objects, as text. */
    fun setItems(items: String): DlgSlideUpFeedOption {
        args.putString("items", items)
        return this
    }

    fun setOnSelect(listener: (Int, JsonObject) -> Unit) {
        onSelect = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        val pad = ViewUtils.dpToPx(20f)
        // Rows get pad at the sides and half of it above and below, and the list adds another half
        // at its top and bottom; 20dp gives 10dp steps.
        list.setPadding(0, pad / 2, 0, pad / 2)
        // Missing items parse as an empty array, which leaves an empty, padded list.
        val items = JsonUtils.parseJsonArray(args.getString("items", "[]"))
        // With no index set, row 0 is bold; an index outside the items leaves every row plain.
        val selected = args.getInt("selected_index", 0)
        for (i in 0 until items.size()) {
            // Each element must be a JSON object, since asJsonObject throws for any other kind of
            // element.
            val item = items.get(i).asJsonObject
            val row = TextView(requireContext())
            row.text = JsonUtils.getString(item, "name", "")
            row.textSize = 16f
            row.setPadding(pad, pad / 2, pad, pad / 2)
            if (i == selected) row.setTypeface(row.typeface, Typeface.BOLD)
            row.setOnClickListener {
                // Each click lambda captures its own i and item, so a row reports its own position
                // even after the loop has moved on.
                onSelect?.invoke(i, item)
                dismiss()
            }
            list.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return list
    }
}
