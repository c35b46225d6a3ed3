/*
 * Shows a horizontal strip of emoticon groups from the shop API. Below it sits either a
 * four-column grid of the selected group's emoticons or a panel with that group's thumbnail, name
 * and comment. loadEmoticons fills the strip and selects the group at selectedIndex through
 * showEmoticonAt. For a bought group, showEmoticonAt requests the detail, stores it in detailCache
 * and hands off to setupEmoticonRV; for any other group it fills the panel directly. One inner
 * adapter class serves both lists, switched by isHorizontal. Confirming the detail dialog marks
 * the selected group bought in memory and shows it again.
 */
package com.bratalia.pocketdols.chat.emoticon

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.RecyclerListBinding2
import app.bottomsheet.DialogCallback
import app.emoticon.ui.EmoticonDetailFragment
import app.emoticon.ui.SkinDetailFragment
import app.layout.JsonUtils
import app.ui.recycler.GridSpacingDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import common.lib.base.RVGridManager
import common.lib.base.RVLinearManager
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.chat.emoticon.EmoticonLoader.ResultCallback
import network.ApiCallback
import app.ui.recycler.BaseActivity

class EmoticonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    View.OnClickListener {
    /**
     * Inflated with attachToRoot true, so the inflated layout becomes this FrameLayout's child.
     */
    private lateinit var binding: RecyclerListBinding2
    private var emoticonAdapter: EmoticonAdapter? = null
    lateinit var mGroupAdapter: EmoticonAdapter
    var mOnEmoticonListener: ResultCallback? = null

    /**
     * The group strip position that is currently shown. Views and adapter items both read it, and
     * loadEmoticons resets it to 0 when it falls out of range.
     */
    private var selectedIndex = 0
    /**
     * Keyed by emoticon_no. It is written only when a detail response arrives; setupEmoticonRV
     * hides both the grid and the panel for a number that has no entry.
     */
    private val detailCache = HashMap<Int, JsonObject?>() // HashMap as cache

    init {
        binding =
            RecyclerListBinding2.inflate(LayoutInflater.from(context), this, true)

        // set up listeners
        binding.image.setOnClickListener(this)
        binding.descriptionText.setOnClickListener(this)

        mGroupAdapter = EmoticonAdapter()
        binding.gridView.layoutManager = RVLinearManager(context, RecyclerView.HORIZONTAL, false)
        binding.gridView.adapter = mGroupAdapter

        // isHorizontal false makes grid cells fill their column width and sends taps to
        // mOnEmoticonListener instead of changing the selection.
        emoticonAdapter = EmoticonAdapter().apply {
            isHorizontal = false
        }
        binding.listView.adapter = emoticonAdapter
        binding.listView.layoutManager = RVGridManager(context, 4) // 한 줄에 4개씩
        binding.listView.addItemDecoration(GridSpacingDecoration(4, ViewUtils.dpToPx(20f), false))

    }

    /**
     * False until a loadEmoticons response has added at least one group, since the strip starts
     * empty.
     */
    fun hasEmoticons(): Boolean {
        return mGroupAdapter.itemCount > 0
    }

    fun loadEmoticons() {
        // 그룹별 이모티콘
        val api = RetrofitClient.createApi(ApiConfig.ShopService::class.java)
        api.getEmoticons(
            LanguageBroadcastReceiver.getLanguage(),
            "Y", // 사용가능한  카테고리만
        ).enqueue(object : ApiCallback(BaseActivity.from(context)) {
            // Shows the response's "msg" field in a popup, with empty text when the field is
            // absent.
            override fun onSuccess(message: JsonObject) {
                BaseActivity.from(context).showMessagePopup(
                    JsonUtils.getString(message, "msg", ""),
                    "network_popup"
                )
            }

            override fun onBody(result: JsonObject) {
                // Cleared before adding so that calling loadEmoticons again replaces the strip
                // rather than appending duplicates.
                mGroupAdapter.clearItems()

                val items = JsonUtils.getStringList(result,"emoticons")
                // Keeps the previous selection across reloads when it still exists; for example,
                // index 5 with only 3 groups returned falls back to 0.
                if (selectedIndex >= items.size) {
                    selectedIndex = 0
                }

                mGroupAdapter.addItems(items)
                // With no groups, nothing is selected and the grid and panel keep whatever they
                // showed before.
                if (items.isNotEmpty()) {
                    showEmoticonAt(selectedIndex)
                }
            }

        })
    }

    private fun showEmoticonAt(position: Int) {
        val jsonObject = mGroupAdapter.getItem(position) as JsonObject
        // Both the old and new positions are notified. bind2 reads selectedIndex when the rebind
        // runs, after it has been updated, so the old cell loses the highlight and the new one
        // gains it.
        mGroupAdapter.notifyItemChanged(selectedIndex)
        selectedIndex = position
        mGroupAdapter.notifyItemChanged(position)

        val boughtYN = JsonUtils.getYesNoBoolean(jsonObject, "buy_yn", false)
        if (boughtYN) {
            // Falls back to -1 when the group has no emoticon_no.
            val emoticonNo = JsonUtils.getInt(jsonObject, "emoticon_no", -1)

            val api = RetrofitClient.createApi(ApiConfig.ShopService::class.java)
            api.getEmoticonDetail(
                LanguageBroadcastReceiver.getLanguage(),
                emoticonNo,
                null
            ).enqueue(object : ApiCallback(BaseActivity.from(context)) {
                override fun onSuccess(message: JsonObject) {
                    BaseActivity.from(context).showMessagePopup(
                        JsonUtils.getString(message, "msg", ""),
                        "network_popup"
                    )
                }

                override fun onBody(result: JsonObject) {
                    // The result is cached even if the selection has moved, so a later
                    // setupEmoticonRV for this number finds it.
                    detailCache.put(emoticonNo, result)
                    val selected = mGroupAdapter.getItem(selectedIndex) as? JsonObject
                    // Drops stale responses. If the user taps group 3 and then group 4 before
                    // group 3's detail returns, the numbers differ and the grid is left alone.
                    if (JsonUtils.getInt(selected, "emoticon_no", -1) == emoticonNo) {
                        setupEmoticonRV(emoticonNo)
                    }
                }

            })
        } else {
            // Not bought: the grid is emptied and hidden, and the panel shows the group's thumb,
            // name and comment instead.
            emoticonAdapter!!.clearItems()
            binding.listView.visibility = View.GONE
            binding.content.visibility = View.VISIBLE
            BaseActivity.from(context).glide().load(Uri.parse(JsonUtils.getString(jsonObject, "thumb", "")))
                .into(binding.icon)
            binding.text.text = JsonUtils.getString(jsonObject, "name", "")
            binding.nameText.text = JsonUtils.getString(jsonObject, "comment", "")
        }

    }


    /**
     * Has three outcomes. With a cached detail and a bought selection, it shows the grid with the
     * "details" list. With a cached detail but a selection not bought, it shows only the panel.
     * Without a cached detail, it hides both the grid and the panel.
     */
    private fun setupEmoticonRV(emoticonNo: Int) {
        emoticonAdapter!!.clearItems()

        val cache: JsonObject? = detailCache.get(emoticonNo)
        if (cache != null) {
            val jsonObject = mGroupAdapter.getItem(selectedIndex) as JsonObject
            val boughtYN = JsonUtils.getYesNoBoolean(jsonObject, "buy_yn", false)
            // The buy flag is read again from the current selection, not taken from the caller.
            if (boughtYN) {
                binding.listView.visibility = View.VISIBLE
                binding.content.visibility = View.GONE
                // 카테고리에 속한 이모티콘 리스트
                emoticonAdapter!!.addItems(JsonUtils.getStringList(cache, "details"))
                emoticonAdapter!!.notifyDataSetChanged()
            } else {
                binding.listView.visibility = View.GONE
                binding.content.visibility = View.VISIBLE
            }
        } else {
            binding.listView.visibility = View.GONE
            binding.content.visibility = View.GONE
        }
    }

    /**
     * Passed to the shop dialog so that both of its buttons do nothing here.
     */
    private class NoOpSlideUpListener : DialogCallback() {
        override fun onConfirm() {
            //nothing to do
        }

        override fun onCancel() {
            // nothing to do
        }
    }

    override fun onClick(v: View) {
        if (v == binding.image) {
            // The image opens the shop dialog; descriptionText opens the detail dialog for the
            // selected group.
            val shopDialog = SkinDetailFragment().withTitle(
                context.getString(R.string.emoticon_shop)
            )
                .withCancelable(true) as SkinDetailFragment
            shopDialog.setListener(NoOpSlideUpListener())
            shopDialog.show(
                BaseActivity.from(context).supportFragmentManager,
                "emoticon_popup"
            )

        } else if (v == binding.descriptionText) {
            // The selected group's JSON is handed over as a string, so the dialog works on its own
            // copy.
            val detailDialog = EmoticonDetailFragment()
                .withJson(mGroupAdapter.getItem(selectedIndex).toString())
                .withTitle(context.getString(R.string.emoticon))
                .withCancelable(true) as EmoticonDetailFragment
            detailDialog.setListener(object : DialogCallback() {
                override fun onConfirm() {
                    // Sets buy_yn to "Y" on the strip's own group object. Calling showEmoticonAt
                    // again then takes the bought branch and requests the detail. A later
                    // loadEmoticons replaces this object with server data.
                    val jsonObject = mGroupAdapter.getItem(selectedIndex)!! as JsonObject
                    jsonObject.addProperty("buy_yn", "Y")
                    showEmoticonAt(selectedIndex)
                }

                override fun onCancel() {
                    //nothing to do
                }
            })
            detailDialog.show(
                BaseActivity.from(context).supportFragmentManager,
                "emoticon_popup"
            )
        }
    }

    /**
     * Same effect as assigning mOnEmoticonListener directly; grid taps call it with the tapped
     * item's JSON.
     */
    fun setHelperListener(listener: ResultCallback?) {
        mOnEmoticonListener = listener
    }

    inner class EmoticonAdapter : ItemListAdapter() {
        var isHorizontal = true // true for the group strip, false for the emoticon grid

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): EmoticonAdapter.EmoticonViewHolder {
            // Strip cells are squares sized to the strip's current height, while grid cells span
            // their column and take the image's height.
            val iv = ImageView(context).apply {
                if (isHorizontal) {
                    layoutParams = RecyclerView.LayoutParams(
                        binding.gridView.height,
                        binding.gridView.height
                    )
                }else{
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                    )
                }
            }
            return EmoticonViewHolder(iv)
        }

        inner class EmoticonViewHolder(itemView: View) : JsonViewHolder(itemView),
            OnClickListener {
            init {
                itemView.setOnClickListener(this)
            }

            override fun bind2(data: Any?) {
                super.bind2(data)
                val jsonObject = data as JsonObject

                // Only strip cells get the selection highlight; grid cells never change their
                // background.
                if (isHorizontal) {
                    // include selected background color
                    if (selectedIndex == bindingAdapterPosition) {
                        itemView.setBackgroundColor(Color.parseColor("#f5f5f5"))
                    } else {
                        itemView.background = null
                    }
                }

                (itemView as ImageView).setImageDrawable(null)

                // The drawable is cleared just before this, so a recycled view doesn't keep
                // showing its previous thumbnail while the new one loads.
                BaseActivity.from(context).glide()
                    .load(Uri.parse(JsonUtils.getString(jsonObject, "thumb", "")))
                    .into((itemView as ImageView))
            }

            override fun onClick(v: View) {
                // A tap on the already selected group does nothing, which avoids requesting its
                // detail again.
                if (isHorizontal) {
                    if (bindingAdapterPosition != selectedIndex) {
                        showEmoticonAt(bindingAdapterPosition)
                    }
                } else {
                    // Grid taps are dropped when no listener has been set.
                    if (mOnEmoticonListener != null) {
                        mOnEmoticonListener?.onResult(boundData as JsonObject)
                    }
                }

            }
        }
    }
}
