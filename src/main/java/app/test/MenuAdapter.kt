/*
 * Lists MenuItems as plain text cells. submitList replaces the list and redraws every cell, while
 * clear empties it without notifying. Each bind reads the saved favorite names afresh and checks
 * selectedIds, so changes to either show only on the next bind.
 */
package app.test

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.ViewUtils

/**
 * TestActLayout's grid of [MenuItem]s: a cell shows the entry's name (bold for a favorite of the debug hub,
 * [favoriteIds], as ActTestJC saved them; highlighted when in [selectedIds]) and a tap starts its intent.
 */
class MenuAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<MenuItem>()
    var selectedIds: MutableSet<String> = HashSet()
    /**
     * A new TestActCompose reads the stored names on every access, so each bound cell costs one
     * store read.
     */
    val favoriteIds: List<String> get() = TestActCompose().loadFavoriteNames(context)

    fun submitList(list: List<MenuItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = TextView(parent.context)
        val pad = ViewUtils.dpToPx(12f)
        cell.setPadding(pad, pad, pad, pad)
        cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(cell) {}
    }

    /**
     * Holders are reused, so every bind sets the typeface, the background and the click for both
     * cases.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val cell = holder.itemView as TextView
        cell.text = item.name
        cell.setTypeface(null, if (favoriteIds.contains(item.id)) Typeface.BOLD else Typeface.NORMAL)
        cell.setBackgroundColor(if (selectedIds.contains(item.id)) Color.LTGRAY else Color.TRANSPARENT)
        cell.setOnClickListener { context.startActivity(item.intent) }
    }
}
