/*
 * Shows saved test logins as rows and reports taps. Callers own the list through items and the add
 * and clear methods. Only remove and setActivity notify the view, so after add, addItems, clear or
 * setSelectedId the caller must redraw the rows itself. The pink row is chosen at bind time from
 * selectedId and the stored server flag. One click listener serves the row, the heart and the
 * mark, and the listener tells them apart by the view it is handed.
 */
package app.test

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.layout.JsonUtils
import app.support.PrefStore
import app.ui.recycler.ItemActionListener
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginManager
import com.google.gson.JsonObject

/**
 * The saved test logins of TestLoginLayout (and, not editable, ActTest's favorites): name and id, the
 * favorite heart and the remove mark. The row of the signed-in account on this server is pink, as in
 * LoginCompose. A tap on the row, the heart or the mark goes to the listener with the tapped view.
 */
class LoginListAdapter : RecyclerView.Adapter<LoginListAdapter.Holder>() {
    var items = ArrayList<JsonObject>()
    /**
     * Stays empty until setActivity runs, and is compared against each item's "id" without regard
     * to case.
     */
    private var selectedId: String? = ""
    private var editable = true
    private var listener: ItemActionListener? = null

    fun items(): ArrayList<JsonObject> = items
    fun item(position: Int): JsonObject = items[position]
    fun add(item: JsonObject) { items.add(item) }
    fun addItem(item: JsonObject) { items.add(item) }
    fun addItems(list: List<JsonObject>) { items.addAll(list) }
    /**
     * Notifies the view only when the item is found; removing a missing item does nothing.
     */
    fun remove(item: JsonObject) { val i = items.indexOf(item); if (i >= 0) { items.removeAt(i); notifyItemRemoved(i) } }
    fun clear() = items.clear()
    fun clearItems() = items.clear()
    fun selectedId(): String? = selectedId
    fun setSelectedId(id: String?) { selectedId = id }
    fun setEditable(editable: Boolean) { this.editable = editable }
    fun setOnItemClickListener(listener: ItemActionListener?) { this.listener = listener }

    /** Marks the account signed in now. */
    fun setActivity(activity: Activity) {
        // Reads "mb_id" only while signed in; otherwise it clears the mark. Either way every row
        // is redrawn.
        selectedId = if (LoginManager.isLoggedIn(activity)) LoginManager.getPref(activity, "mb_id", "") else ""
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.test_login_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Both parts must hold: the same id and the same server. The stored flag defaults to true
        // and the item's "isProductServer" to false, so an item saved without that field is never
        // pink while the flag is unset. Example: selectedId "tester", row id "Tester", flag true
        // and isProductServer true give a pink row.
        val mine = JsonUtils.getString(item, "id", "").equals(selectedId, ignoreCase = true) &&
                PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true) == JsonUtils.getBoolean(item, "isProductServer", false)
        holder.itemView.setBackgroundColor(if (mine) Color.parseColor("#FFEC34B6") else Color.WHITE)
        val textColor = if (mine) Color.WHITE else Color.parseColor("#FF666666")
        holder.name.setTextColor(textColor)
        holder.id.setTextColor(textColor)
        holder.name.text = JsonUtils.getString(item, "name", "")
        holder.id.text = JsonUtils.getString(item, "id", "")
        holder.favorite.setImageResource(
            if (JsonUtils.getBoolean(item, "favorite", false)) R.drawable.ic_heart else R.drawable.ic_heart_empty
        )
        // setEditable redraws nothing, so a change shows only on the next bind.
        holder.remove.visibility = if (editable) View.VISIBLE else View.GONE
        val click = View.OnClickListener { v ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.onItemAction(v, pos, items[pos])
        }
        holder.itemView.setOnClickListener(click)
        holder.favorite.setOnClickListener(click)
        holder.remove.setOnClickListener(click)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The layout must carry all four ids; a missing one throws when the holder is built.
         */
        val name: TextView = view.findViewById<TextView>(R.id.actTestLoginName)!!
        val id: TextView = view.findViewById<TextView>(R.id.actTestLoginId)!!
        val favorite: ImageView = view.findViewById<ImageView>(R.id.actTestLoginFavorite)!!
        val remove: ImageView = view.findViewById<ImageView>(R.id.actTestLoginRemove)!!
    }
}
