package app.test

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.billing.PurchaseRecord
import app.binding.TextCardBinding
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder

/**
 * The purchase records of the subscription debug screen (ActPurchaseSubTest): one card a record,
 * its product, step and order; a tap hands the record and its position to the listener.
 */
class ItemAdapter : ItemListAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        val binding = TextCardBinding.inflate(LayoutInflater.from(parent.context))
        binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : JsonViewHolder(binding.root) {
            init {
                itemView.setOnClickListener { v -> listener?.onItemAction(v, bindingAdapterPosition, boundData) }
            }

            override fun bind(data: Any?) {
                super.bind(data)
                val record = data as PurchaseRecord
                binding.label.text = record.type
                binding.title.text = record.productId
                binding.value.text = "step ${record.step}"
                binding.subtitle.text = record.orderId
            }
        }
    }
}
