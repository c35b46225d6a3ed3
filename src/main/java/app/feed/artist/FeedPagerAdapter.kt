package app.feed.artist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilterListBinding
import app.binding.ScreenFilterListBinding
import app.binding.ScrollListBinding
import app.contents.list.ContentsListHolder
import app.contents.list.ContentsViewType
import app.contents.list.FeedHolder
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import com.bratalia.pocketdols.feed.FeedListHolder
import com.google.gson.JsonObject

/**
 * The pages of the feed tabs (FeedTabFragment.FeedTab): the items are the tab titles, in tab
 * order, and the page at a position shows the selected group's feeds for that tab: FEED all of
 * them, ARTIST (titled "Fan") the fans' posts, GALLERY the photo and video grid (FeedHolder: its
 * selection and download mode is reported to the listener), CONTENTS the group's contents.
 */
class FeedPagerAdapter(
    private val activity: BaseActivity,
    private val listener: FeedHolder.FeedListener
) : ItemListAdapter() {

    private var group: JsonObject? = null
    private var feedHolder: FeedHolder? = null

    fun setGroup(group: JsonObject?) {
        this.group = group
    }

    /** The gallery page, once it has been created. */
    fun getFeedHolder(): FeedHolder? = feedHolder

    /** True while the gallery is selecting items: the tabs don't switch then. */
    fun consumeTouch(): Boolean = feedHolder?.isSelectionMode() == true

    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            FeedTabFragment.FeedTab.GALLERY.order ->
                FeedHolder(activity, ScreenFilterListBinding.inflate(inflater)).setListener(listener)
                    .also { feedHolder = it }
            FeedTabFragment.FeedTab.CONTENTS.order ->
                ContentsListHolder(activity, ScrollListBinding.inflate(inflater, parent, false), ContentsViewType.MAIN, null)
            else -> FeedListHolder(activity, FilterListBinding.inflate(inflater))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupNo = JsonUtils.getInt(group, "group_no", -1)
        when (holder) {
            is FeedHolder -> holder.setParams(group).setFilterVisible(false)
            is ContentsListHolder -> holder.setGroupNo(groupNo)
            is FeedListHolder -> holder.setQueryParams(
                null, groupNo, if (position == FeedTabFragment.FeedTab.ARTIST.order) "F" else null, null, null, null
            )
        }
        // binds the tab title, which starts the page's load
        super.onBindViewHolder(holder, position)
    }
}
