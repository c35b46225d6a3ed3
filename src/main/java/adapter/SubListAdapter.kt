package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextCardBinding
import app.layout.JsonUtils
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import com.google.gson.JsonObject

/**
 * The store's subscriptions on the subscription debug screen (ActPurchaseSubTest): one card an
 * owned subscription's JSON (its product and artist); a tap hands it and its position to the listener.
 */
class SubListAdapter : ItemListAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        val binding = TextCardBinding.inflate(LayoutInflater.from(parent.context))
        binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : JsonViewHolder(binding.root) {
            init {
                itemView.setOnClickListener { v -> listener?.onItemAction(v, bindingAdapterPosition, boundData) }
            }

            override fun bind(data: Any?) {
                super.bind(data)
                val json = data as JsonObject
                binding.title.text = JsonUtils.getString(json, "productId", "")
                binding.value.text = "artist ${JsonUtils.getInt(json, "artist_no", 0)}"
            }
        }
    }
}
