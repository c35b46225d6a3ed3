package app.ui.recycler

import android.view.View

/** A [JsonViewHolder] whose items are [DiffJsonItem]s: an adapter's bind2(Object) reaches bind2(item) of the subclass. */
abstract class DiffJsonViewHolder<T : DiffJsonItem>(itemView: View) : JsonViewHolder(itemView) {
    @Suppress("UNCHECKED_CAST")
    override fun bind2(data: Any?) = if (data is DiffJsonItem) bind2(data as T) else super.bind2(data)

    open fun bind2(item: T) = super.bind2(item)
}
