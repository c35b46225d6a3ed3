/*
 * Shows shop items held as Gson JsonObjects, either as skins in a grid or as emoticons in a list.
 * initList(mode) picks the layout, clears the one adapter and asks the ShopDataLoader to fill it.
 * The loader's mode is then shared by three things: the type of view holder created, whether the
 * price is shown, and which paging call runs when scrolling stops at the last item. Skin rows hand
 * their JSON to skinDetailActionListener, while emoticon rows open a purchase dialog and mark
 * themselves bought when it is confirmed.
 */
package com.bratalia.pocketdols.skinshop

import app.ui.recycler.ItemListAdapter as BaseRecyclerAdapter
import app.ui.recycler.JsonViewHolder as BaseViewHolder
import app.ui.recycler.ViewUtils.dpToPx
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import common.lib.base.RVBase
import app.bottomsheet.DialogCallback as DialogListener
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.group.skinshop.FrmIdolShop
import com.bratalia.pocketdols.group.skinshop.ShopState as ShopDataLoader
import app.emoticon.ui.EmoticonDetailFragment as ShopPurchaseDialog
import app.ui.recycler.DividerDecoration as ItemDivider
import app.binding.ItemEmoticonShopBinding
import app.binding.ItemSkinShopBinding

class ShopRV: RVBase {
    /**
     * There is a single adapter instance for the life of the view; each initList call clears it
     * rather than replacing it.
     */
    private val adapter = ShopRVAdapter()
    private var dataSource: ShopDataLoader? = null

    var mFrmIdolShop: FrmIdolShop? = null
    var mLayoutManager: LinearLayoutManager? = null

    /**
     * Receives the tapped skin's JSON as a string; the host screen sets it to open a detail
     * screen.
     */
    var skinDetailActionListener: ((String) -> Unit)? = null
    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, frmIdolShop: FrmIdolShop?) : super(context) {
        this.mFrmIdolShop = frmIdolShop
        init()
    }
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        init()
    }

    /**
     * The loader is built from the BaseActivity that owns this view's context, so every
     * constructor depends on running inside one.
     */
    private fun init() {
        clipToPadding = false
        setPadding(0, 0, 0, 0)
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                loadMoreIfAtEnd(newState)
            }
        })

        val activity = BaseActivity.from(context)
        dataSource = ShopDataLoader(activity)
    }

    private fun updateEmptyView() {
        this.scrollBy(1, 1)
        setShowEmptyView(adapter.itemCount == 0)
    }

    /**
     * Pages only when scrolling has stopped and the last visible position is the final item; for
     * example, with 30 items it fires at position 29. Mode 0 pages the shop, mode 2 pages the
     * history and mode 1 does not page. It depends on mLayoutManager, which only initList assigns.
     */
    private fun loadMoreIfAtEnd(newState: Int) {
        if (newState == SCROLL_STATE_IDLE) {
            if (mLayoutManager!!.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                dataSource!!.let {
                    when (it.mode) {
                        0 -> {
                            it.loadMore("SKIN", adapter)
                        }
                        2 -> {
                            it.loadMoreHistory("SKIN", adapter)
                        }
                        else -> {}
                    }
                }
            }
        }
    }


    /**
     * Mode 1 uses a vertical list with a thin grey divider after every row, including the last
     * one; every other mode uses a three-column grid.
     */
    override fun initList(mode: Int) {
        if (mode == 1) { // emoticon

            mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            val divider = ItemDivider.Builder(context)
                .showLastDivider()
                .color(Color.parseColor("#f5f5f5"))
                .size(dpToPx(0.3f))
                .build()
            addItemDecoration(divider)
        } else { // skin
            mLayoutManager = GridLayoutManager(context, 3)
        }

        setLayoutManager(mLayoutManager)
        setAdapter(adapter)
        // Clears the adapter before loading, then passes updateEmptyView so the empty state is
        // recomputed once the loader calls back.
        adapter.clear()

        dataSource!!.load(mode, adapter, ::updateEmptyView)
    }

    fun setSkinDetailListener(l: ((String) -> Unit)) {
        skinDetailActionListener = l
    }

    /**
     * Finds the first item whose shop_product_no equals product_no, rewrites its purchase_yn as
     * "Y" or "N", and redraws only that row. For example, a match at index 3 calls
     * notifyItemChanged(3) and stops searching; if nothing matches, nothing changes.
     */
    fun updatePurchase(product_no: Int, isPurchased: Boolean) {
        val arr = adapter.getList()
        for (i in 0 until arr.size) {
            if (JsonUtils.getInt(arr[i] as JsonObject, "shop_product_no", -1) == product_no) {
                (arr[i] as JsonObject).addProperty("purchase_yn", if (isPurchased) "Y" else "N")
                adapter.notifyItemChanged(i)
                break
            }
        }
    }

    inner class ShopRVAdapter : BaseRecyclerAdapter() {
        // the older adapter's names: clear (with a redraw) and getList
        fun clear() { clearItems(); notifyDataSetChanged() }
        fun getList(): ArrayList<Any?> = items

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // The holder type is chosen by the loader's mode at the moment the holder is created:
            // mode 1 gives EmoticonHolder and any other mode gives SkinHolder.
            return if (dataSource!!.mode == 1) {
                EmoticonHolder(
                    ItemEmoticonShopBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        )
                    ),
                    this
                )
            } else {
                SkinHolder(
                    ItemSkinShopBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        )
                    ),
                    this
                )
            }
        }

        inner class SkinHolder(private val binding: ItemSkinShopBinding, private var adapter: ShopRVAdapter): BaseViewHolder(binding.root) {
            init {
                binding.root.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                itemView.setOnClickListener {
                    // Passes the bound item's JSON text, and does nothing if no listener has been
                    // set.
                    skinDetailActionListener?.invoke(getItem().toString())
                }
            }

            override fun bind(o: Any?) {
                bindItem(o as JsonObject)
            }

            fun getItem(): Any? = boundData

            fun bindItem(item: JsonObject) {
                super.bind(item)
                val jsonItem = getItem() as JsonObject?
                val src = JsonUtils.getString(
                    jsonItem,
                    "img_thumb",
                    ""
                )
                // Ties the image load to this RecyclerView's lifecycle through Glide.with(View).
                Glide.with(this@ShopRV)
                    .load(src)
                    .into(binding.ivThumb)
                binding.tvName.text =
                    JsonUtils.getString(
                        jsonItem,
                        "product_name",
                        ""
                    )
                // Only shop mode 0 shows ownership or price; the history and other modes hide the
                // price but keep its space through INVISIBLE.
                if (dataSource!!.mode == 0) {
                    if (JsonUtils.getString(
                            jsonItem,
                            "purchase_yn",
                            ""
                        ).equals("Y", true)) {
                        // An owned skin drops the currency icon and shows the "have" label instead
                        // of a price.
                        binding.tvPrice.visibility = VISIBLE
                        binding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        binding.tvPrice.setText(R.string.emoji_have)
                    } else {
                        binding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.svg_logo_16_16,
                            0,
                            0,
                            0
                        )
                        binding.tvPrice.visibility = VISIBLE
                        // An explicit JSON null price leaves the text blank. Otherwise a price of
                        // 150 shows "150", while 0, a negative value or the -1 fallback shows
                        // "FREE".
                        if (jsonItem!!.get("price")?.isJsonNull != true) {
                            val price = JsonUtils.getInt(
                                jsonItem,
                                "price",
                                -1
                            )
                            if (price > 0) {
                                binding.tvPrice.text = price.toString()
                            } else {
                                binding.tvPrice.text = "FREE"
                            }
                        } else {
                            binding.tvPrice.text = ""
                        }
                    }
                } else {
                    binding.tvPrice.visibility = INVISIBLE
                }
            }
        }

        inner class EmoticonHolder(private val binding: ItemEmoticonShopBinding, private var mAdapter: ShopRVAdapter): BaseViewHolder(binding.root), View.OnClickListener {
            init {
                binding.root.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                itemView.setOnClickListener(this)
            }

            override fun bind(o: Any?) {
                bindItem(o as JsonObject)
            }

            fun getItem(): Any? = boundData

            fun bindItem(item: JsonObject) {
                super.bind(item)
                val thumbUrl = JsonUtils.getString(item, "thumb", "")
                BaseActivity.from(context).glide()
                    .load(thumbUrl)
                    .into(binding.ivThumb)
                binding.tvName.text = JsonUtils.getString(
                    item,
                    "name",
                    ""
                )
                binding.tvComment.text = JsonUtils.getString(
                    item,
                    "comment",
                    ""
                )
                updateButton()
            }

            /**
             * Opens the purchase dialog with the item's JSON and a title, and allows it to be
             * dismissed by touching outside.
             */
            override fun onClick(v: View) {
                val dialog = ShopPurchaseDialog()
                    .setJsonData(getItem().toString())
                    .setTitleText(context.getString(R.string.emoji_purchase_title))
                    .setCancelOnTouchOutside(true) as ShopPurchaseDialog
                dialog.setListener(object : DialogListener() {
                    override fun onCancel() {
                    }

                    // A confirmed purchase marks only this local JSON as bought and refreshes this
                    // row's button; the adapter is not notified.
                    override fun onConfirm() {
                        (getItem() as JsonObject?)!!.addProperty("buy_yn", "Y")
                        updateButton()
                    }
                })
                dialog.show(BaseActivity.from(context).supportFragmentManager, "emoticon_popup")
            }

            /**
             * A purchased item hides the price and shows the purchased view; otherwise the price
             * follows the same rule as skins: blank for a JSON null price, the number when it is
             * above 0, and "FREE" for anything else.
             */
            private fun updateButton() {
                val isPurchased = JsonUtils.getBoolean(
                    getItem() as JsonObject?,
                    "buy_yn",
                    false
                )
                if (isPurchased) {
                    binding.tvPrice.visibility = GONE
                    binding.viewPurchased.visibility = VISIBLE
                } else {
                    binding.tvPrice.visibility = VISIBLE
                    binding.viewPurchased.visibility = GONE
                    if ((getItem() as JsonObject?)!!.get("price")?.isJsonNull != true) {
                        val price = JsonUtils.getInt(getItem() as JsonObject?, "price", -1)
                        if (price > 0) {
                            binding.tvPrice.text = price.toString()
                        } else {
                            binding.tvPrice.text = "FREE"
                        }
                    } else {
                        binding.tvPrice.text = ""
                    }
                }
            }
        }
    }
}
