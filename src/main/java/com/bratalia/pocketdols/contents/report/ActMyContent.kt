/*
 * Shows the user's own media reports in three tabs: in progress, requesting, and recent month. The
 * tabs sit in a ViewPager2, and each page is a PageViewHolder. A page holds a horizontal row of
 * category chips (CategoryAdapter) and a vertical report list (ReportListAdapter). Binding a page
 * sets its subtitle and fetches the categories; that fetch puts an ALL chip first and then fetches
 * the reports. Loading the reports inserts date headers and hides chips that have no reports. The
 * page's category adapter and report adapter share state through the PageViewHolder. SharedBus
 * status events rebind the matching page, which reloads it.
 */
package com.bratalia.pocketdols.contents.report

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.contents.ActContentPlayer
import com.bratalia.pocketdols.contents.ContentPlayerView
import common.lib.base.RVLinearManager
import app.api.ApiConfig.MediaService
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.binding.ItemInfoBinding
import app.binding.ListScreenBinding
import app.binding.TabPagerBinding2
import app.dialog.ImageDialog
import event.SharedBus
import app.bottomsheet.DialogCallback
import network.ApiCallback
import app.share.ShareGroupRepository
import app.sheet.ActionSheetFragment
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import app.layout.DateFormats
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.support.ToolbarView
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * The activity owns the pager adapter and builds the chip views used by both the category row and
 * the date headers.
 */
class ActMyContent : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before setupTabs runs, so every later access sees an inflated layout.
     */
    lateinit var binding: TabPagerBinding2
    /**
     * Created once in setupTabs and reused afterwards; the bus collector in onCreate uses it to
     * refresh single pages.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    private var selectedTab = -1

    /**
     * Builds one of two chip styles. A read-only chip is a plain black 18dp label with no
     * background, used for date headers. An editable chip is a rounded, stroked 16dp chip used for
     * categories. Each colour setter on an editable chip takes two colours, and CategoryAdapter
     * toggles the chip's selected state.
     */
    fun createChipView(readOnly: Boolean): EnhancedTextView {
        val iv: EnhancedTextView = EnhancedTextView(this)
        if (readOnly) {
            iv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            iv.setTextColor(Color.BLACK)
            iv.gravity = Gravity.CENTER_VERTICAL
            iv.setPadding(
                ViewUtils.dpToPx(14f),
                ViewUtils.dpToPx(10f),
                ViewUtils.dpToPx(14f),
                ViewUtils.dpToPx(10f)
            )
        } else {
            iv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            iv.setBackgroundColors(Color.WHITE, getColor(R.color.bg_silver))
            iv.setRoundRadius(ViewUtils.dpToPx(6f))
            iv.setStrokeWidth(ViewUtils.dpToPx(1f))
            iv.setTextColors(Color.parseColor("#828282"), Color.WHITE)
            iv.setStrokeColors(Color.parseColor("#C4C4C4"), getColor(R.color.bg_silver))

            iv.setPadding(
                ViewUtils.dpToPx(10f),
                ViewUtils.dpToPx(4f),
                ViewUtils.dpToPx(10f),
                ViewUtils.dpToPx(4f)
            )
        }
        return iv
    }

    /**
     * The tab argument is the page's adapter position, so 0 is the in-progress tab.
     */
    fun openContent(tab: Int, item: JsonObject) {
        // Webtoon items are opened through the deep-link screen using the URL in video_url,
        // whatever the tab.
        if (JsonUtils.getInt(item, "media_type", -1) == ContentPlayerView.MediaType2.WEBTOON.code) {
            val link = JsonUtils.getString(item, "video_url", "")
            ActDeepLink.start(this, Uri.parse(link), null)
        } else {
            // Only tab 0 opens the player, keyed by group_no; on the other tabs, clicking a
            // non-webtoon report does nothing.
            when (tab) {
                0 -> {
                    ActContentPlayer.openMediaByNo(
                        this,
                        item,
                        JsonUtils.getInt(item, "group_no", -1)
                    )
                }
            }
        }
    }

    /**
     * The pager's items are the three tab title strings. Each one is bound to a PageViewHolder,
     * which works out its tab type from that title.
     */
    inner class TabPagerAdapter : ItemListAdapter() {

        /**
         * One tab page. It builds its own category adapter and report adapter, and both keep a
         * reference back to this holder so they can call loadReports and showCount.
         */
        inner class PageViewHolder(val binding: ListScreenBinding) :
            JsonViewHolder(binding.root) {

            val reportAdapter = ReportListAdapter(this)
            val categoryAdapter = CategoryAdapter(this)

            /**
             * The category row scrolls horizontally with 6dp spacing. The report list scrolls
             * vertically with a 16dp divider.
             */
            init {
                binding.list.layoutManager =
                    RVLinearManager(this@ActMyContent, RecyclerView.HORIZONTAL, false)
                binding.list.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(6f), 0))
                binding.list.adapter = categoryAdapter

                binding.secondaryList.layoutManager =
                    RVLinearManager(this@ActMyContent, RecyclerView.VERTICAL, false)
                binding.secondaryList.addItemDecoration(
                    DividerDecoration(
                        ViewUtils.dpToPx(16f),
                        1
                    )
                )
                binding.secondaryList.adapter = reportAdapter

                // A ViewPager2 page must fill the pager, so the root is given MATCH_PARENT in both
                // directions.
                binding.root.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Pull-to-refresh reloads the reports for the chip that is currently selected.
                binding.refreshLayout.setOnRefreshListener { refreshPage() }
                // The scroll view is shown in place of the report list when setShowEmptyView(true)
                // is called at the end of loadReports.
                binding.secondaryList.setEmptyView(binding.scrollView)
            }

            private fun refreshPage() {
                loadReports(categoryAdapter.selectedItem)
                // The spinner is cleared at once, without waiting for the request to finish.
                binding.refreshLayout.isRefreshing = false
            }

            /**
             * Maps the page's title string to the type sent to the server. For example, the
             * in-progress title gives 2, the requesting title gives 1, and the recent-month title,
             * or any other string, gives 9. The same codes choose the subtitle and the count
             * format, and match req_status in the bus events.
             */
            private fun getSelectedTabType(): Int {
                val title = boundData as String
                val cateType: Int = when (title) {
                    getString(R.string.text_progressing) -> 2
                    getString(R.string.text_requesting) -> 1
                    else -> 9
                }
                return cateType
            }

            /**
             * Called on first bind and again after notifyItemChanged, so each rebind repeats the
             * whole category-then-report load.
             */
            override fun bind2(boundData: Any?) {
                val title: String = boundData as String
                bindTitle(title)
            }

            /**
             * Fetches the reports for this tab's type, either limited to one category or
             * unfiltered when the category has no full_cateno (the ALL chip). The count and the
             * chip pruning that use cateNo depend on whether the request was filtered.
             */
            fun loadReports(category: JsonObject?) {
                val cateType = getSelectedTabType()
                var cateNo: Int? = null
                // The ALL chip has no full_cateno, so cateNo stays null and the request is not
                // filtered by category.
                if (JsonUtils.hasValue(category, "full_cateno")) {
                    cateNo = JsonUtils.getInt(category, "full_cateno", -1)
                }

                val request = RetrofitClient.createApi(MediaService::class.java)
                    .getMediaReports(cateType, cateNo)
                request.enqueue(object : ApiCallback(
                    this@ActMyContent
                ) {
                    override fun onSuccess(json: JsonObject) {
                        showPopup(JsonUtils.getString(json, "msg", ""), "network_popup")
                    }

                    // Replaces the list contents. items2 keeps only the raw reports, while the
                    // adapter's own items also carry the inserted date headers.
                    override fun onBody(json: JsonObject) {
                        reportAdapter.clearItems()
                        // Passed as the time-zone id when parsing regdate; the parsed instant is
                        // then formatted as a day string.
                        val datetime = "UTC"
                        reportAdapter.items2 = JsonUtils.getStringList(
                            json,
                            "list"
                        )
                        // The total count is only updated for the unfiltered ALL view.
                        if (cateNo == null) {
                            showCount(reportAdapter.items2.size)
                        }

                        // Insert a date header before the first report of each day
                        var lastDate = "old"
                        val reorderedList: ArrayList<JsonObject> = ArrayList()
                        for (item in reportAdapter.items2) {
                            val regDate = JsonUtils.getString(item, "regdate", "")
                            val tempDate = DateFormats.instance.parseToMillis(
                                regDate, "yyyy-MM-dd HH:mm:ss",
                                datetime
                            )
                            val dateStr = DateFormats.instance.formatMillis(tempDate, "yyyy.MM.dd")
                            // lastDate starts as "old", which can never equal a formatted day, so
                            // the first report always gets a header. For example, reports A and B
                            // on one day and C on the next produce the list header, A, B, header,
                            // C.
                            if (lastDate != dateStr) {
                                val dateItem = JsonObject()
                                dateItem.addProperty("header", true)
                                dateItem.addProperty("regdate", dateStr)
                                reorderedList.add(dateItem)
                                reorderedList.add(item)
                            } else {
                                reorderedList.add(item)
                            }
                            lastDate = dateStr
                        }

                        // Headers are JSON objects flagged with "header", which getItemViewType
                        // uses to pick the header layout.
                        reportAdapter.addItems(reorderedList)
                        reportAdapter.notifyDataSetChanged()

                        // Mark the categories that have at least one report
                        if (cateNo == null) {
                            // Flags a chip with android_has_item when some report's
                            // req_category_no equals that chip's full_cateno. Reports whose
                            // category number is missing or not positive flag nothing.
                            for (item in reportAdapter.items2) {
                                val itemCateNo = JsonUtils.getInt(
                                    item,
                                    "req_category_no", -1
                                )
                                if (itemCateNo > 0) {
                                    val count = categoryAdapter.getItemCount();
                                    if (count >= 0) {
                                        for (i in 0..count) {
                                            val cateItem =
                                                categoryAdapter.getItem(i) as JsonObject?
                                            val fullCateNo = JsonUtils
                                                .getInt(cateItem, "full_cateno", -2)
                                            if (itemCateNo == fullCateNo) {
                                                cateItem?.addProperty("android_has_item", true)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Collects the chips that were never flagged, so they can be removed. The
                        // ALL chip is flagged when it is created, so it is never collected.
                        val removeList: ArrayList<JsonObject> = ArrayList()
                        val count = categoryAdapter.getItemCount();
                        if (count >= 0) {
                            for (i in 0..count) {
                                val cateItem = categoryAdapter.getItem(i) as JsonObject?
                                if (!JsonUtils
                                        .getBoolean(cateItem, "android_has_item", false)
                                    && cateItem != null
                                ) {
                                    removeList.add(cateItem)
                                }
                            }
                        }

                        for (item in removeList) {
                            categoryAdapter.removeItem(item)
                        }
                        // If only the ALL chip is left, the row is emptied, because a filter with
                        // a single choice adds nothing.
                        if (categoryAdapter.getItemCount() == 1) {
                            categoryAdapter.clearItems()
                        }
                        categoryAdapter.notifyDataSetChanged()

                        // Counts header items as well, so the empty view only appears when there
                        // are no reports at all.
                        binding.secondaryList.setShowEmptyView(reportAdapter.itemCount == 0)
                    }
                })
            }

            /**
             * Fetches the category list for the current app language. The list is rebuilt with a
             * synthetic ALL chip in front, and then the reports are loaded.
             */
            fun loadCategories() {
                val request =
                    RetrofitClient.createApi(MediaService::class.java)
                        .getMediaCategories(
                            LanguageBroadcastReceiver.getLanguage(), null
                        )
                request.enqueue(
                    object :
                        ApiCallback(this@ActMyContent) {
                        override fun onSuccess(json: JsonObject) {
                            showPopup(JsonUtils.getString(json, "msg", ""), "net_popup")
                        }

                        override fun onBody(json: JsonObject) {
                            categoryAdapter.clearItems()
                            // The ALL chip carries no full_cateno, so selecting it gives an
                            // unfiltered report request. It is pre-flagged as having items so the
                            // pruning in loadReports keeps it.
                            val allCate = JsonObject()
                            allCate.addProperty("android_has_item", true)
                            allCate.addProperty("cate_name", "ALL")
                            // Resets the selection to ALL on every category reload. A chip chosen
                            // earlier is not kept across a page rebind.
                            categoryAdapter.selectedItem = allCate
                            categoryAdapter.addItem(allCate)
                            categoryAdapter.addItems(
                                JsonUtils.getStringList(
                                    json,
                                    "list"
                                )
                            )
                            // Reports are only requested after the categories arrive, because the
                            // pruning in loadReports reads the chips that are already in the
                            // adapter.
                            loadReports(categoryAdapter.selectedItem)
                        }
                    }
                )
            }

            /**
             * Stores the title as the holder's bound data before getSelectedTabType reads it back,
             * so the call to super.bind2 must come first.
             */
            fun bindTitle(boundData: String) {
                super.bind2(boundData)
                val token: Int = getSelectedTabType()
                when (token) {
                    1 -> binding.text.setText(R.string.text_req_subtitle)
                    2 -> binding.text.setText(R.string.text_progress_subtitle2)
                    9 -> binding.text.setText(R.string.text_req_listing_subtitle)
                }
                loadCategories()
            }

            /**
             * Chooses the count sentence from the tab type, then formats the count into it. For
             * example, a count of 3 on type 1 uses the requesting format; a count of 0 clears the
             * text instead.
             */
            fun showCount(count: Int) {
                val format: String
                when (getSelectedTabType()) {
                    1 -> format = getString(R.string.text_requesting_content_format)
                    9 -> format = getString(R.string.text_total_winning_report_format)
                    else -> format = getString(R.string.text_total_progress_content_format)
                }
                if (count > 0) {
                    binding.emptyText.text = String.format(format, count)
                } else {
                    binding.emptyText.text = ""
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item: Any = getItem(position)!!
            (holder as JsonViewHolder).bind2(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            val binding: ListScreenBinding = ListScreenBinding
                .inflate(LayoutInflater.from(parent.context))
            return PageViewHolder(binding)
        }
    }

    /**
     * The filter chips for one page. selectedItem is the chip whose reports are shown, and
     * loadReports and the delete flow both read and replace it.
     */
    inner class CategoryAdapter(val pageHolder: TabPagerAdapter.PageViewHolder) :
        ItemListAdapter() {

        /**
         * Compared by reference in bind, so it must be the same JsonObject instance that is held
         * in the adapter.
         */
        var selectedItem: JsonObject? = null

        /**
         * Toggles the chip that was clicked. A full rebind is only needed when another chip was
         * selected before, so that chip's highlight gets cleared. Deselecting sets selectedItem to
         * null.
         */
        @Synchronized
        fun select(tv: View, cate: JsonObject) {
            var changed = false
            val on = !tv.isSelected
            if (on) {
                changed = selectedItem != null
                selectedItem = cate
            } else {
                selectedItem = null
            }
            if (changed) {
                notifyDataSetChanged()
            }
            // Set after notifyDataSetChanged, so the clicked view shows the new state straight
            // away even before it is rebound.
            tv.isSelected = on
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            return CategoryViewHolder(createChipView(false))
        }

        inner class CategoryViewHolder(private val textView: EnhancedTextView) :
            JsonViewHolder(textView), View.OnClickListener {
            init {
                textView.setOnClickListener(this)
                textView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            override fun bind2(boundData: Any?) {
                val item = boundData as JsonObject
                bind(item)
            }

            fun bind(item: JsonObject) {
                super.bind2(item)
                textView.setText(
                    JsonUtils.getString(item, "cate_name", "")
                )
                // Restores the highlight when views are recycled, by comparing against
                // selectedItem.
                textView.isSelected = selectedItem == item
            }

            /**
             * Clicking a chip that is already selected does nothing. Otherwise, the reports for
             * that chip are requested first, and then the chip is marked selected.
             */
            override fun onClick(v: View) {
                if (!v.isSelected) {
                    pageHolder.loadReports(this.boundData as JsonObject?)
                    select(v, this.boundData as JsonObject)
                }
            }
        }
    }

    /**
     * The report list for one page. It mixes date header items with report items and keeps items2
     * as the list of reports alone, which the count and the empty-list handling rely on.
     */
    inner class ReportListAdapter(val parentHolder: TabPagerAdapter.PageViewHolder) :
        ItemListAdapter() {

        /**
         * Only the reports, without headers. Its size is the number shown by showCount.
         */
        var items2: ArrayList<JsonObject> = ArrayList()

        /**
         * Looks up the report's group by group_no, using 0 when the field is absent. Returns null
         * when the group is not in the shared map, which leaves the subtitle blank.
         */
        fun getGroupName(item: JsonObject): String? {
            val json: JsonUtils = JsonUtils.instance
            val map = ShareGroupRepository.getGroupMap()
            val group: JsonObject? =
                map[JsonUtils.getInt(item, "group_no", 0)]
            var groupName: String? = null
            if (group != null) {
                groupName = JsonUtils.getString(group, "group_name", "")
            }
            return groupName
        }

        fun getThumbnailUrl(item: JsonObject): String {
            return JsonUtils
                .getString(item, "thumbnail_img", "")
        }

        fun getRequestTitle(item: JsonObject): String {
            return JsonUtils.getString(item, "req_title", "")
        }

        /**
         * Opens the action sheet for one report. The option the user picks is routed to
         * handleOption along with this adapter, so a delete can update the list.
         */
        private fun showOptions(item: JsonObject) {
            val dlg = ActionSheetFragment()
                .withJson(item.toString())
            dlg.setOnOptionSelected { option ->
                handleOption(item, this@ActMyContent, dlg, this@ReportListAdapter, option)
            }
            dlg.show(supportFragmentManager, "DlgSlideUpFeedOption")

        }

        /**
         * Handles the options from the action sheet. Option 1 shares a deep link, option 2 opens
         * the report screen, and option 3 asks for confirmation and then deletes the report.
         */
        private fun handleOption(
            item: JsonObject,
            content: ActMyContent,
            sheet: ActionSheetFragment,
            adapter: ReportListAdapter,
            option: Int
        ) {
            when (option) {
                1 -> {
                    val groupNo = JsonUtils.getInt(item, "group_no", 0)
                    val contentNo = JsonUtils.getInt(item, "no", -1)
                    var link: String? = null
                    // A missing "no" defaults to -1 and gives no link. A missing group_no defaults
                    // to 0 and still passes this check.
                    if (contentNo >= 0 && groupNo >= 0) {
                        link = ActDeepLink.createLink("media", groupNo, contentNo)
                    }

                    // With a link, a plain-text ACTION_SEND chooser is shown; without one, an
                    // invalid-content toast is shown.
                    if (!TextUtils.isEmpty(link)) {
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.putExtra(Intent.EXTRA_TEXT, link)
                        sendIntent.type = "text/plain"
                        content.startActivity(Intent.createChooser(sendIntent, null))
                    } else {
                        DialogHelper.instance.showToastResource(
                            content,
                            R.string.text_invalid_content
                        )
                    }
                }

                // Stores the new Intent in the activity's intent property, then starts
                // ActContentReport with the group and content numbers as extras.
                2 -> {
                    content.intent =
                        Intent(content, ActContentReport::class.java)
                    content.intent.putExtra(
                        "EXTRA_GROUP_SEQ",
                        JsonUtils.getInt(
                            item,
                            "group_no", -1
                        )
                    )
                    content.intent.putExtra(
                        "EXTRA_SEQ",
                        JsonUtils.getInt(
                            item,
                            "no", -1
                        )
                    )
                    content.startActivity(content.intent)
                }

                // The delete request is only sent from the dialog's confirm callback, and the list
                // is only changed once the server replies.
                3 -> {
                    ImageDialog()
                        .setMessage(content.getString(R.string.text_confirm_delete_report))
                        .setConfirmText(content.getString(R.string.text_remove))
                        .setCancelText(content.getString(R.string.text_cancel))
                        .setCallback(object : DialogCallback() {
                            override fun onConfirm() {
                                RetrofitClient.createApi(MediaService::class.java)
                                    .deleteMediaReport(
                                        JsonUtils.getInt(
                                            item,
                                            "no",
                                            -1
                                        )
                                    )
                                    .enqueue(object :
                                        ApiCallback(content) {
                                        override fun onSuccess(json: JsonObject) {
                                            content.showPopup(JsonUtils.getString(json, "msg", ""), "network_popup")
                                        }

                                        // Looks up the report's position before removing it, so
                                        // the neighbouring items show whether its date header must
                                        // go too.
                                        override fun onBody(json: JsonObject) {
                                            var position = adapter.indexOfItem(item)
                                            val prevItem: JsonObject? =
                                                adapter.getItem(position - 1) as JsonObject?
                                            val nextItem: JsonObject?
                                            // Drop the date header when the removed report was its only entry
                                            if (JsonUtils
                                                    .getBoolean(prevItem, "header", false)
                                            ) {
                                                // The header is dropped if the report was the last
                                                // item or was followed by another header. For
                                                // example, in header, A, header, B, deleting A
                                                // removes the first header as well.
                                                if (position != adapter.itemCount - 1) {
                                                    nextItem =
                                                        adapter.getItem(position + 1) as JsonObject?
                                                    if (JsonUtils
                                                            .getBoolean(nextItem, "header", false)
                                                    ) {
                                                        adapter.removeItemAt(position - 1)
                                                    }
                                                } else {
                                                    adapter.removeItemAt(position - 1)
                                                }
                                            }

                                            // The report is removed from both the adapter and
                                            // items2, so the count stays correct.
                                            adapter.removeItem(item)
                                            adapter.items2.remove(item)
                                            adapter.parentHolder.showCount(adapter.items2.size)

                                            // When the last report is gone, the page is reset
                                            // rather than left empty.
                                            if (adapter.items2.size == 0) {
                                                val cateAdapter = adapter.parentHolder
                                                    .categoryAdapter
                                                // If ALL was already selected, the reports are
                                                // simply reloaded.
                                                if (cateAdapter.selectedItem == cateAdapter
                                                        .getItem(0)
                                                ) {
                                                    adapter.parentHolder.loadReports(
                                                        cateAdapter.selectedItem
                                                    )
                                                } else {
                                                    // Otherwise, the now-empty category chip is removed,
                                                    // ALL (item 0) is reselected, the row scrolls back
                                                    // to the start, and the list is reloaded.
                                                    if (cateAdapter.selectedItem != null) {
                                                        cateAdapter
                                                            .removeItem(
                                                                cateAdapter
                                                                    .selectedItem!!
                                                            )
                                                    }
                                                    cateAdapter.selectedItem = cateAdapter
                                                        .getItem(0) as JsonObject?
                                                    adapter.parentHolder.binding
                                                        .list.scrollToPosition(0)
                                                    cateAdapter.notifyDataSetChanged()
                                                    adapter.parentHolder.loadReports(
                                                        cateAdapter.selectedItem
                                                    )
                                                }
                                            }
                                        }
                                    })
                            }
                        })
                        .show(content.supportFragmentManager, "report_remove")
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item: Any = getItem(position)!!
            (holder as JsonViewHolder).bind2(item)
        }

        /**
         * View type 0 is a report card; any other type is a date header drawn as a read-only chip.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            val holder: JsonViewHolder
            if (viewType == 0) {
                val binding = ItemInfoBinding.inflate(
                    LayoutInflater
                        .from(parent.context)
                )
                holder = ReportItemViewHolder(binding)
            } else {
                val chipView = createChipView(true)
                holder = DateHeaderViewHolder(chipView)
            }
            return holder
        }

        /**
         * Items flagged "header" get type 1; every other item, including a null one, gets type 0.
         */
        override fun getItemViewType(position: Int): Int {
            val item: JsonObject? = getItem(position) as JsonObject?
            val type: Int = if (JsonUtils.getBoolean(item, "header", false)) {
                1
            } else {
                0
            }
            return type
        }

        /**
         * A report card. Clicking the card opens the content, and clicking the badge opens the
         * options sheet.
         */
        inner class ReportItemViewHolder(private val binding: ItemInfoBinding) :
            JsonViewHolder(binding.root), View.OnClickListener {

            init {
                binding.root.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                itemView.setOnClickListener(this)
                binding.imgBadge.setOnClickListener(this)
            }

            /**
             * The last thumbnail URL loaded into this recycled holder.
             */
            private var previousUrl: String? = null

            override fun bind2(boundData: Any?) {
                val item: JsonObject = boundData as JsonObject
                bind(item)
            }

            fun bind(item: JsonObject) {
                super.bind2(item)
                val url: String = getThumbnailUrl(item)
                // Skips reloading the image when a recycled holder is rebound to the same
                // thumbnail URL.
                if (url != previousUrl) {
                    previousUrl = url
                    binding.imageView.setRequestManager(glide())
                        .setDefaultImage(R.drawable.placeholder_gallery)
                        .setThumbnail(0.8f).load(url)
                }

                binding.titleText.text = getRequestTitle(item)
                binding.subtitleText.text = getGroupName(item)

                val json: JsonUtils = JsonUtils.instance
                val reqStatus: Int = JsonUtils.getInt(item, "req_status", -1)
                // Status 9 shows the admin message under the title; any other status hides that
                // line.
                if (reqStatus == 9) {
                    binding.valueText.visibility = View.VISIBLE
                    val admMessage: String = JsonUtils.getString(item, "adm_message", "")
                    binding.valueText.text = admMessage
                } else {
                    binding.valueText.visibility = View.GONE
                }
            }

            override fun onClick(v: View) {
                if (v == binding.imgBadge) {
                    showOptions(boundData as JsonObject)
                } else {
                    // Passes the page's position in the pager as the tab index, which openContent
                    // uses to decide whether to open the player.
                    openContent(parentHolder.bindingAdapterPosition, boundData as JsonObject)
                }
            }
        }

        /**
         * Shows the day string that loadReports stored in the header item's regdate.
         */
        inner class DateHeaderViewHolder(private val textView: EnhancedTextView) : JsonViewHolder(textView) {

            override fun bind2(boundData: Any?) {
                val item = boundData as JsonObject
                bind(item)
            }

            fun bind(item: JsonObject) {
                super.bind2(item)
                textView.text = JsonUtils.getString(item, "regdate", "")
            }
        }
    }

    /**
     * Inflates the layout and sets up the toolbar and tabs, then listens on the shared event bus
     * for report status changes while the activity's lifecycle scope is active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        ToolbarView.FACTORY.create(this)
            .setTitleRes(R.string.text_my_record)

        setupTabs()

        // Refresh the matching tab when a report's status changes
        lifecycleScope.launch {
            // Only MyMedia events are handled; their data is expected to be a JsonObject carrying
            // req_status.
            SharedBus.events()
                .filterIsInstance<SharedBus.MyMedia>()
                .collect { m ->
                    val pushJson: JsonObject? = m.data as JsonObject?
                    if (pushJson != null) {
                        val reqStatus = JsonUtils.getInt(pushJson, "req_status", -1)
                        when (reqStatus) {
                            // Each status is mapped to the page whose tab type has the same code.
                            // Rebinding that page reloads its categories and reports.
                            1 -> pagerAdapter?.notifyItemChanged(1)
                            2 -> pagerAdapter?.notifyItemChanged(0)
                            9 -> pagerAdapter?.notifyItemChanged(2)
                        }
                    }
                }
        }
    }

    /**
     * Safe to call more than once: the adapter and pager settings are only created the first time,
     * and the three titles are refilled on every call.
     */
    private fun setupTabs() {

        if (pagerAdapter == null) {
            // Swiping is turned off, so pages only change through the tab bar.
            binding.pager.isUserInputEnabled = false
            binding.pager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            pagerAdapter = TabPagerAdapter()
        }

        val adapter: TabPagerAdapter = pagerAdapter!!

        // The order of the titles fixes the page indices used by openContent and the bus mapping:
        // 0 is in progress, 1 is requesting, 2 is recent month.
        adapter.clearItems()
        adapter.addItem(getString(R.string.text_progressing))
        adapter.addItem(getString(R.string.text_requesting))
        adapter.addItem(getString(R.string.text_recent_month))
        adapter.notifyDataSetChanged()

        binding.pager.adapter = pagerAdapter
        // The mediator calls bindTabTitle for each page to build that tab's custom view.
        TabLayoutMediator(
            binding.tabs, binding.pager
        ) { tab: TabLayout.Tab?, position: Int ->
            bindTabTitle(tab!!, position)
        }.attach()
    }

    /**
     * Inflates the custom tab layout and copies that page's title string from the adapter into it.
     */
    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        val custom = tab.setCustomView(R.layout.view_tab_custom_diamond).customView!!
        val text: EnhancedTextView = custom.requireViewById<EnhancedTextView>(R.id.tab_title)
        text.text = pagerAdapter!!.getItem(position) as CharSequence
    }

    override fun onClick(v: View) {

    }
}
