/*
 * Shows a titled, horizontally scrolling row of JSON items, with a "more" control beside the
 * title. bind replaces the adapter contents. When mIsUsedEmptyView is set, bind also swaps the
 * list for its empty view and hides the header whenever no items remain. Item clicks and header
 * clicks both go out through onItemClick. Each row's group label is resolved from mGroupMap at the
 * moment the row is bound, so a map added later only shows after a rebind.
 */
package com.bratalia.pocketdols.contents

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonObject

import app.layout.JsonUtils
import app.ui.recycler.ViewUtils

import app.ui.recycler.BaseActivity

import app.binding.MainContentListBinding
import app.binding.MainContentListItemBinding

import app.ui.recycler.ItemActionListener
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.DividerDecoration

class MainContentList : FrameLayout, View.OnClickListener
{
    lateinit
    var binding                     : MainContentListBinding

    private
    var mAct                        : BaseActivity?     = null

    // Read only inside bind; while false, bind leaves the empty view and the header visibility
    // untouched.
    var mIsUsedEmptyView           : Boolean            = false
    var mListAdapter               : ItemAdapter        = ItemAdapter()
    // Keyed by an item's "group_no"; putAll in addGroupMap overwrites equal keys and keeps the
    // others.
    var mGroupMap                   : HashMap<Int, JsonObject>   = hashMapOf()
    // Item clicks arrive with their adapter position; title or "more" clicks arrive with -1.
    var onItemClick                : ItemActionListener? = null

    constructor(context: Context) : super(context)
    {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        initView(context)
    }

    private fun initView(context: Context)
    {
        // The binding is inflated without a parent and then attached with addView, so the root is
        // added as a child of this FrameLayout.
        binding = MainContentListBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        binding.mainContentListTitle.setOnClickListener(this)
        binding.mainContentListMore.setOnClickListener(this)

        binding.mainContentListRv.layoutManager = LinearLayoutManager(mAct, LinearLayoutManager.HORIZONTAL, false)
        // Spacing between horizontal items is 11dp converted to pixels; the second argument is
        // passed as 0.
        binding.mainContentListRv.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(11F), 0))
        binding.mainContentListRv.adapter = mListAdapter
        binding.mainContentListRv.setEmptyView(binding.mainContentListEmpty)

        // The relay reads onItemClick at click time, so a listener assigned after construction
        // still receives item clicks.
        mListAdapter.setListener(object : ItemActionListener
        {
            override fun onItemAction(v: View, pos: Int, item: Any?)
            {
                onItemClick?.onItemAction(v, pos, item)
            }
        })
    }

    fun clearPadding()
    {
        binding.root.setPadding(0, 0, 0,0)
    }
    // Sets the title and replaces every item with inList. notifyDataSetChanged then rebinds all
    // visible rows, and each rebound row picks up the current mGroupMap.
    fun bind(act: BaseActivity?, title: String, inList : ArrayList<JsonObject>)
    {
        mAct = act
        binding.mainContentListTitle.text = title

        inList.let {
            mListAdapter.clearItems()
            mListAdapter.addItems(it)
            mListAdapter.notifyDataSetChanged()

            if(mIsUsedEmptyView) {
                // The empty view is shown only when the adapter ends up with zero items. Its
                // resulting visibility then drives the header: title and "more" are GONE when it
                // is shown and VISIBLE otherwise.
                binding.mainContentListRv.setShowEmptyView(mListAdapter.itemCount <=0)
                if (binding.mainContentListRv.isEmptyViewVisible){
                    binding.mainContentListTitle.visibility = GONE
                    binding.mainContentListMore.visibility = GONE
                }else{
                    binding.mainContentListTitle.visibility = VISIBLE
                    binding.mainContentListMore.visibility = VISIBLE
                }
            }
        }
    }
    // Returns this list through apply so calls can be chained, for example
    // list.addGroupMap(m).bind(...).
    fun addGroupMap(map : HashMap<Int, JsonObject>) = apply {
        mGroupMap.putAll(map)
    }

    override fun onClick(v: View)
    {
        when(v)
        {
            // A title or "more" click reports position -1 with the first item, and only when the
            // list is not empty.
            binding.mainContentListTitle, binding.mainContentListMore -> {
                if(mListAdapter.itemCount > 0)
                    onItemClick?.onItemAction(v, -1, mListAdapter.getItem(0)!!)
            }
        }
    }

    inner class ItemAdapter : ItemListAdapter()
    {
        /**
         * This scale is handed to applySize, together with the list and the item root, for every
         * holder that is created.
         */
        private val itemScale   : Float             = 0.975f

        /**
         * The view type is ignored; every row inflates the same item layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): JsonViewHolder {
            val binding = MainContentListItemBinding.inflate(LayoutInflater.from(parent.context))
            return ItemViewHolder(binding)
        }

        inner class ItemViewHolder (
            private val binding     : MainContentListItemBinding
        )   : JsonViewHolder(binding.root) , View.OnClickListener
        {
            init {
                this@MainContentList.binding.mainContentListRv.let {
                    applySize(it, binding.root, itemScale, 0)
                }

                itemView.setOnClickListener(this)

                // Round the corners once the image view has been laid out
                binding.mainContentListItemImg.let {
                    // A view that has not been laid out, or has a layout pending, gets the 8dp
                    // corner radius in its first layout pass. The listener removes itself, so it
                    // runs once per holder; an already laid-out view gets the radius immediately.
                    if(!ViewCompat.isLaidOut(it) || it.isLayoutRequested) {
                        it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View
                                , left: Int,   top: Int,      right: Int,     bottom: Int
                                , oldLeft: Int, oldTop: Int,   oldRight: Int, oldBottom: Int
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                binding.mainContentListItemImg.setRadius(ViewUtils.dpToPx(8f))
                            }
                        })
                    }
                    else{
                        binding.mainContentListItemImg.setRadius(ViewUtils.dpToPx(8f))
                    }
                }
            }

            override fun bind2(data: Any?)
            {
                super.bind2(data)
                // The bound data must be a JsonObject, otherwise the cast throws.
                val item = data as JsonObject

                // The thumbnail loads "img_thumb" with cross-fade, using the glide instance of the
                // item's context, which must be a BaseActivity.
                binding.mainContentListItemImg.let {
                    (itemView.context as BaseActivity).glide().let { imgLoader ->
                        it.setRequestManager(imgLoader)
                            .setCrossFade(true)
                            .setThumbnail(0.8f)
                            .load(JsonUtils.getString(item, "img_thumb", ""))
                    }
                }
                binding.mainContentListItemTitle.text = JsonUtils.getString(item, "title", "")

                // An item without "group_no" yields -99. When no entry exists for that key, null
                // is passed to getString for "group_name".
                val groupNo = JsonUtils.getInt(item, "group_no", -99)
                val group = mGroupMap[groupNo]
                binding.mainContentListItemGroup.text = JsonUtils.getString(group, "group_name", "")

                // The "new" badge shows only when "new_yn" reads true, with false as the default.
                if(JsonUtils.getBoolean(item, "new_yn", false)) {
                    binding.mainContentListItemNew.visibility = VISIBLE
                }
                else {
                    binding.mainContentListItemNew.visibility = GONE
                }
            }

            override fun onClick(v: View)
            {
                // Goes through the adapter listener set in initView, which forwards to onItemClick
                // with the holder's adapter position.
                listener?.onItemAction(v, bindingAdapterPosition, boundData!!)
            }
        }
    }
}
