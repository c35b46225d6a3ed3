/*
 * Turns a list of JsonObject items into RecyclerView rows, choosing each row's view type from the
 * item's "etc_info" youtube_official_yn flag and its "isEmpty" flag. Flagged items become
 * CategoryContentsView rows unless setUseEmptyView(true) was called, and all other items become
 * ContentListView group rows. Group rows tag each "media_list" entry with the parent's full_cateno
 * and send taps back to onItemClick, which opens a deep link, a player or a list screen. The
 * chained setters fill groupNo and extras, and holders read both when they are created or bound.
 */
package com.bratalia.pocketdols.contents

import app.ui.recycler.BaseActivity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.bratalia.pocketdols.activity.ActDeepLink
import app.layout.JsonUtils
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import java.util.HashMap

class ContentsAdapter(mAct: BaseActivity) : ItemListAdapter() {
    private val viewTypeItem = 1
    private val viewTypeEmpty = 2
    private val viewTypeNone = -1

    val act: BaseActivity = mAct
    val extras: HashMap<Int, JsonObject> = HashMap()
    var groupNo: Int? = null
        private set
    // true 이면 youtube_official_yn 항목도 ContentListView 로 보여준다
    private var useEmptyView: Boolean = false

    /**
     * The stable id is the item's "no" field, or -1 when the field is absent.
     */
    override fun getItemId(position: Int): Long {
        return JsonUtils.getLong(getItem(position) as JsonObject, "no", -1)
    }

    /**
     * etc_info 의 youtube_official_yn 과 isEmpty 값으로 view type 을 정한다. */
    override fun getItemViewType(position: Int): Int {
        return run {
            // etc_info's youtube_official_yn is checked first, so such an item gives viewTypeItem
            // (1) even when isEmpty is also true. An item with only isEmpty true gives 2, and any
            // other item gives -1.
            if (JsonUtils.getYesNoBoolean(JsonUtils.getJsonObject(getItem(position) as JsonObject?, "etc_info"), "youtube_official_yn", false)) {
                viewTypeItem
            }
            else {
                if (JsonUtils.getYesNoBoolean(getItem(position) as JsonObject, "isEmpty", false)) {
                    viewTypeEmpty
                }
                else {
                    viewTypeNone
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        // viewTypeEmpty and viewTypeNone both reach the else branch and get the same
        // ContentListView holder, so the two types only keep separate recycling pools.
        return if (viewType == viewTypeItem) {
            if (useEmptyView) {
                val view = ContentListView(parent.context)
                GroupViewHolder(view)
            }
            else {
                val view = CategoryContentsView(parent.context)
                // groupNo is read only when the view is created, so calling setGroupNo later does
                // not reach views that already exist.
                view.withGroupNo(groupNo)
                ItemViewHolder(view)
            }
        }
        else {
            val view = ContentListView(parent.context)
            GroupViewHolder(view)
        }
    }

    inner class GroupViewHolder(private val groupView: ContentListView) :
        JsonViewHolder(groupView), View.OnClickListener {
        init {
            groupView.mIsUsedEmptyView = true
            // The group title gets a 10dp top margin, an 18dip text size and black text.
            with (groupView.binding.titleText) {
                val mlp = layoutParams as ConstraintLayout.LayoutParams
                mlp.topMargin = ViewUtils.dpToPx(10f)
                layoutParams = mlp

                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                setTextColor(Color.BLACK)
            }

            // RecyclerView expects its children to carry RecyclerView.LayoutParams: full width,
            // height wrapping the content.
            groupView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )

            itemView.setOnClickListener(this)
        }

        override fun bind2(o: Any?) {
            bindGroup(o as JsonObject)
        }

        fun bindGroup(item: JsonObject) {
            super.bind2(item)

            // Each bind hands over the adapter's shared extras map, so entries added later through
            // putAllExtras reach rows bound after that.
            groupView.addGroupMap(extras)

            val list = JsonUtils.getStringList(item, "media_list")
            // Every media entry is stamped with the parent's full_cateno (-1 if missing) so that a
            // click on the entry can open that category's list.
            val fullCateNo = JsonUtils.getInt(item, "full_cateno", -1)
            list.forEach {
                (it as JsonObject).addProperty("full_cateno", fullCateNo)
            }

            groupView.bindContents(act,
                JsonUtils.getString(item, "cate_name", ""), list)

            // A fresh listener is set on every bind and forwards item actions to the adapter's
            // onItemClick.
            groupView.onItemClick = GroupItemClickListener(this@ContentsAdapter)
        }
        override fun onClick(v: View) {
        }

        inner class GroupItemClickListener(private val adapter: ContentsAdapter) : ItemActionListener {
            override fun onItemAction(view: View, position: Int, o: Any?) {
                onItemClick(view, position, o as JsonObject)
            }

            fun onItemClick(v: View, position: Int, item: JsonObject) {
                adapter.onItemClick(position, item)
            }
        }
    }

    // 웹툰은 딥링크로 열고, 그 외에는 위치에 따라 플레이어 또는 목록 화면을 연다.
    fun onItemClick(position: Int, item: JsonObject) {
        run {
            // Webtoon media opens through a deep link built from video_url, which falls back to an
            // empty string when the field is missing.
            if (JsonUtils.getInt(item, "media_type", -1) == ContentPlayerView.MediaType2.WEBTOON.code) {
                ActDeepLink.open(act, Uri.parse(JsonUtils.getString(item, "video_url", "")), null)
            }
            else {
                // A non-negative position opens the player, while a negative position, such as -1,
                // opens ActContentsList for the item's full_cateno with the current groupNo.
                if (position >= 0) {
                    ActContentPlayer.launch(act, false, item, groupNo)
                }
                else {
                    Intent(act, ActContentsList::class.java).apply {
                        putExtra(ActContentsList.CATEGORY_NO_EXTRA, JsonUtils.getInt(item, "full_cateno", -1))
                        putExtra("EXTRA_GROUP_NO", groupNo)
                        act.startActivity(this)
                    }
                }
            }
        }
    }

    /**
     * This setter returns the adapter so that calls can be chained, and it should be called before
     * rows are created.
     */
    fun setGroupNo(groupNo: Int): ContentsAdapter {
        this.groupNo = groupNo
        return this
    }

    fun setUseEmptyView(useEmptyView: Boolean): ContentsAdapter {
        this.useEmptyView = useEmptyView
        return this
    }

    /**
     * Used only for viewTypeItem rows when useEmptyView is false, and it renders the item through
     * CategoryContentsView.bind.
     */
    inner class ItemViewHolder(private val itemView: CategoryContentsView) : JsonViewHolder(itemView), View.OnClickListener {
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            itemView.setOnClickListener(this)
        }

        override fun bind2(o: Any?) {
            bindItem(o as JsonObject)
        }

        fun bindItem(item: JsonObject) {
            super.bind2(item)
            itemView.bind(act, item)
        }

        override fun onClick(v: View) {
        }
    }

    /**
     * The new entries are merged into extras, and any key already present is overwritten by the
     * incoming value.
     */
    fun putAllExtras(map: HashMap<Int, JsonObject>) : ContentsAdapter {
        extras.putAll(map)
        return this
    }
}
