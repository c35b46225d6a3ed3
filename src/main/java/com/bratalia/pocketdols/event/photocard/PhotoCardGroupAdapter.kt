/*
 * Shows each group JSON as a plain TextView chip and sends its taps to the adapter's listener.
 * setSelectable and attachTo return the adapter, so they can be chained during setup.
 * setSelectedGroupNo only stores the number, which bind compares with each row's group_no the next
 * time rows are bound.
 */
package com.bratalia.pocketdols.event.photocard

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.layout.JsonUtils
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject

/**
 * The groups of the first photo-card event's my-cards page ({group_no, group_name}), one chip each; when selectable,
 * the chip of the selected group is highlighted. A tap goes to the listener with the group's JSON.
 */
class PhotoCardGroupAdapter : ItemListAdapter() {
    private var selectable = false
    private var selectedGroupNo = -1

    /**
     * Selection is off by default, so no chip is highlighted whatever selectedGroupNo holds.
     */
    fun setSelectable(selectable: Boolean): PhotoCardGroupAdapter = apply { this.selectable = selectable }

    fun attachTo(rv: RecyclerView): PhotoCardGroupAdapter = apply { rv.adapter = this }

    /**
     * Nothing is redrawn here; the chips show the new number only once the caller has the rows
     * bound again.
     */
    fun setSelectedGroupNo(groupNo: Int) {
        selectedGroupNo = groupNo
    }

    fun getSelectedGroupNo(): Int = selectedGroupNo

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        val chip = TextView(parent.context)
        val pad = ViewUtils.dpToPx(10f)
        // The padding is 10dp across and half that up and down; for example, pad 30px at density 3
        // gives 30, 15, 30, 15.
        chip.setPadding(pad, pad / 2, pad, pad / 2)
        return GroupHolder(chip)
    }

    inner class GroupHolder(private val chip: TextView) : JsonViewHolder(chip), View.OnClickListener {
        init {
            chip.setOnClickListener(this)
        }

        override fun bind(data: Any?) {
            super.bind(data)
            // Rows must be JsonObjects; any other value, null included, throws here.
            val group = data as JsonObject
            val selected = selectable && JsonUtils.getInt(group, "group_no", -1) == selectedGroupNo
            chip.text = JsonUtils.getString(group, "group_name", "")
            chip.setTextColor(if (selected) Color.WHITE else Color.parseColor("#8d79f7"))
            chip.setBackgroundColor(if (selected) Color.parseColor("#8d79f7") else Color.parseColor("#eeeaff"))
        }

        override fun onClick(v: View) {
            // The position is read at tap time, so it follows moves made since bind. The data sent
            // is boundData, which is set by the base holder's bind.
            listener?.onItemAction(v, bindingAdapterPosition, boundData)
        }
    }
}
