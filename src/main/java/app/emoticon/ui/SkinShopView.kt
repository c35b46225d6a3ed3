/*
 * Shows a vertical, scrolling list of shop products, where each row is a JSON object from the
 * adapter bound to a text card with a thumbnail, name, comment and a price or bought label.
 * setupList attaches the layout manager, divider and adapter, then has the EmoticonLoader created
 * in init fill the adapter. Tapping a row opens an EmoticonDetailFragment with that row's JSON. A
 * confirm in that dialog marks the row as bought in place and redraws its label.
 * updatePurchaseStatus lets outside code mark a product's purchase result by its product number.
 */
package app.emoticon.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.BaseActivity
import app.binding.TextCardBinding
import app.bottomsheet.DialogCallback
import app.layout.JsonUtils
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import common.lib.base.RVBase
import common.lib.base.RVLinearManager
import com.google.gson.JsonObject

class SkinShopView(context: Context) : RVBase(context) {
    /**
     * Created once in init and used by setupList to load rows into the adapter, so the non-null
     * assertion there holds for the life of the view.
     */
    private var presenter: EmoticonLoader? = null
    var mLayoutManager: LinearLayoutManager? = null
    private val adapter: SkinShopAdapter =
        SkinShopAdapter()

    var skinDetailActionListener: ((String) -> Unit)? = null

    /**
     * Inner class, so its holders can use the outer view's context for Glide, strings and the
     * fragment manager.
     */
    inner class SkinShopAdapter : ItemListAdapter() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): JsonViewHolder {
            return ProductViewHolder(
                TextCardBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    )
                ),
                this
            )
        }

        inner class ProductViewHolder (
            private val binding: TextCardBinding,
            private var skinShopAdapter: SkinShopAdapter
        ) : JsonViewHolder(binding.root), View.OnClickListener {
            /**
             * Every row is cast to JsonObject, so any other item type in the adapter throws
             * ClassCastException here.
             */
            override fun bind2(json: Any?) {
                bindItem(json as JsonObject)
            }

            fun bindItem(json: JsonObject) {
                // Runs before updatePriceLabel, which reads boundData rather than the json
                // argument.
                super.bind2(json)
                val url =
                    JsonUtils.getString(
                        json,
                        "thumb",
                        ""
                    )
                // The image URL comes from "thumb", with an empty string when the key is absent.
                BaseActivity.from(context).glide().load(
                        url
                    ).into(binding.image)

                binding.value.setText(
                    JsonUtils.getString(
                        json,
                        "name",
                        ""
                    )
                )
                binding.title.setText(
                    JsonUtils.getString(
                        json,
                        "comment",
                        ""
                    )
                )
                updatePriceLabel()
            }

            /**
             * 가격표시 라벨을 갱신
             */
            private fun updatePriceLabel() {
                // A row whose "buy_yn" reads as yes hides the price label and shows the subtitle.
                // Otherwise the label shows the price and the subtitle is hidden.
                if (JsonUtils.getYesNoBoolean(
                        boundData as JsonObject,
                        "buy_yn",
                        false
                    )
                ) {
                    binding.label.setVisibility(View.GONE)
                    binding.subtitle.setVisibility(View.VISIBLE)
                } else {
                    binding.label.setVisibility(View.VISIBLE)
                    binding.subtitle.setVisibility(View.GONE)
                    if (!(boundData as JsonObject).get("price").isJsonNull) {
                        val price =
                            JsonUtils.getInt(
                                boundData as JsonObject,
                                "price",
                                -1
                            )
                        // A price of 1500 shows "1500", while a price of 0 or any negative value,
                        // including the -1 default, shows "FREE".
                        if (price > 0) {
                            binding.label.setText(
                                Integer.valueOf(
                                    price
                                ).toString()
                            )
                        } else {
                            binding.label.setText(
                                "FREE"
                            )
                        }
                    } else {
                        // A price that is JSON null leaves the label visible but blank.
                        binding.label.setText("")
                    }
                }
            }

            init {
                // The binding is inflated without a parent, so the row gets RecyclerView params
                // here to fill the list's width and wrap its content in height.
                binding.root.setLayoutParams(
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                )
                itemView.setOnClickListener(this)
            }

            /**
             * The row's whole JSON object is passed to the detail dialog as a string, and the
             * title comes from a string resource.
             */
            override fun onClick(v: View) {
                val popupDialog =
                    EmoticonDetailFragment()
                        .withJson("" + boundData)
                        .withTitle(
                            context.getString(2132017392)
                        )
                        .withCancelable(true) as EmoticonDetailFragment
                popupDialog
                    .setListener(
                        object :
                            DialogCallback() {
                            override fun onCancel() {}

                            // Marks the same bound object as bought and redraws only this row's
                            // label, without reloading the list.
                            override fun onConfirm() {
                                (boundData as JsonObject).addProperty(
                                    "buy_yn",
                                    "Y"
                                )
                                updatePriceLabel()
                            }
                        })
                popupDialog.show(
                    BaseActivity.from(context).
                    supportFragmentManager,
                    "emoticon_popup"
                )
            }
        }
    }

    /**
     * Clears all padding and turns off clipping to padding, so rows draw edge to edge.
     */
    init {
        clipToPadding = false
        setPadding(
            0,
            0,
            0,
            0
        )
        presenter =
            EmoticonLoader(
                BaseActivity.from(
                    context
                )
            )

    }


    /**
     * Scans the items in order and stops at the first whose "shop_product_no" equals productNo. It
     * sets "purchase_yn" to "Y" on success or "N" otherwise, then notifies that position so the
     * row is bound again. If no row matches, nothing changes.
     */
    fun updatePurchaseStatus(
        productNo: Int,
        isSuccess: Boolean
    ) {
        var i = 0
        val sz: Int =
            adapter.items
                .size
        while (i < sz) {
            val id =
                JsonUtils.getInt(
                    adapter.items
                        .get(i) as JsonObject,
                    "shop_product_no",
                    -1
                )
            if (id == productNo) {
                (adapter.items.get(i) as JsonObject).addProperty(
                    "purchase_yn",
                    if (isSuccess) "Y" else "N"
                )
                //set purchase_yn : Y (구매완료)
                //set purchase_yn : N (구매실패)
                adapter.notifyItemChanged(i)
                break
            }
            i++
        }
    }

    /**
     * 목록을 구성하고 데이터를 요청한다
     */
    @SuppressLint("WrongConstant")
    fun setupList(tabPosition: Int) {
        // Each call attaches a new layout manager and adds another divider decoration, about 0.3
        // dp thick. It then sets the adapter and clears its items before the presenter refreshes
        // it, so old rows are never shown alongside the reloaded ones.
        mLayoutManager =
            RVLinearManager(
                context,
                VERTICAL,
                false
            )
        addItemDecoration(
            DividerDecoration(
                ViewUtils.dpToPx(
                    0.3f
                ),
                VERTICAL,
                Color.parseColor("#f5f5f5")
            )
        )
        setLayoutManager(mLayoutManager)
        setAdapter(adapter)
        adapter.clearItems()
        //데이터를 요청한다.
        presenter!!.refresh(
            adapter
        )
    }

    /**
     * Stores the callback in skinDetailActionListener and replaces any earlier one.
     */
    fun setSkinDetailListener(listener: (String) -> Unit) {
        skinDetailActionListener = listener
    }
}
