/*
 * Shows an artist-group feed screen: a horizontal list of bookmarked groups sits above a tabbed
 * ViewPager2 of feed pages, with header buttons that toggle a bookmark, open writing, reporting or
 * the drawer, and drive a multi-select download mode. loadBookmark queries the group service, and
 * GroupCallback.onBody then refills the artist list, picks the current group, syncs the bookmark
 * button, announces the group to the activity and builds the pages on the first load. Picking
 * another artist, or calling setGroupJson, rebuilds the pages for that group. The current group is
 * cached in groupJson and groupJsonText and read through resolveGroupJson. switchLayout swaps two
 * ConstraintSets, cloned in onCreateView, to collapse or expand the header.
 */
package app.feed.artist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.CollapsingHeaderBinding
import app.contents.list.FeedHolder
import app.layout.DialogHelper
import app.layout.AppUtils
import app.layout.JsonUtils
import app.share.ArtistListAdapter
import app.share.ShareGroupRepository
import app.ui.recycler.BaseActivity
import app.ui.recycler.BaseFragment
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.contents.report.ActContentReport
import com.bratalia.pocketdols.feed.ActFeedWrite
import com.bratalia.pocketdols.login.LoginPresenter
import common.lib.base.RVLinearManager
import event.EventAction
import event.SharedBus
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import network.ApiCallback

class FeedTabFragment : BaseFragment(), View.OnClickListener   {

    /**
     * Non-null only between onCreateView and onDestroyView, which is why GroupCallback and
     * switchLayout check it before touching views.
     */
    private var binding: CollapsingHeaderBinding? = null
    var artistAdapter: ArtistListAdapter? = null
        private set
    /**
     * Created lazily by bindGroupPages and dropped in onDestroyView, so a recreated view builds a
     * new adapter and attaches the tabs again.
     */
    private var feedPagerAdapter: FeedPagerAdapter? = null
    /**
     * Holds whichever of groupLayout or feedLayout was last applied; onClick and switchLayout
     * compare it by identity.
     */
    private var activeLayout: ConstraintSet? = null

    /**
     * Expanded header: the inflated layout with the divider and subtitle shown, filled in
     * onCreateView.
     */
    private val feedLayout = ConstraintSet()
    /**
     * Created as a field initializer because the activity-result API needs registration before the
     * fragment is created.
     */
    private val writeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onWriteResult(result)
    }
    /**
     * Parsed group cache; setGroupJson resets it to null so the next resolveGroupJson parses the
     * stored text again.
     */
    private var groupJson: JsonObject? = null
    /**
     * Serialized current group, also kept in the arguments under "mGroupJson"; when it is empty,
     * GroupCallback defaults to the first listed group.
     */
    var groupJsonText: String? = null
        private set
    /**
     * One-shot group to select on the next list load; GroupCallback clears it after use.
     */
    var pendingGroupNo: Int? = null
        private set

    /**
     * Collapsed header: a snapshot of the layout taken before feedLayout is edited.
     */
    private val groupLayout = ConstraintSet()
    private val feedListener = object : FeedHolder.FeedListener {
        override fun onSelectionChanged(selected: Boolean) {
            // The cover starts unselected in both modes; onCountChanged highlights it again once
            // items are picked.
            binding!!.coverImage.setSelected(false)
            // In selection mode the cover acts as the download action and titleText as the exit
            // control (see onClick), while navigation and the artist row are hidden.
            if (selected) {
                // 선택 모드일 때
                binding!!.menuButton.setVisibility(View.GONE)
                binding!!.coverImage.setVisibility(View.VISIBLE)
                binding!!.titleText.setVisibility(View.VISIBLE)
                binding!!.shareButton.setVisibility(View.GONE)
                binding!!.backButton.setVisibility(View.GONE)
                binding!!.contentList.setVisibility(View.GONE)
            } else {
                // 일반 모드일 때로 UI 복원
                binding!!.tabs.setEnabled(true)
                binding!!.menuButton.setVisibility(View.VISIBLE)
                binding!!.coverImage.setVisibility(View.GONE)
                binding!!.titleText.setVisibility(View.GONE)
                binding!!.shareButton.setVisibility(View.VISIBLE)
                binding!!.backButton.setVisibility(View.VISIBLE)
                binding!!.contentList.setVisibility(View.VISIBLE)
            }
        }

        // Example: with 3 items picked, the cover becomes clickable and highlighted, and onClick
        // passes those 3 items to downloadNext; with 0 items, taps on the cover do nothing.
        override fun onCountChanged(total: Int) {
            if (total > 0) {
                // 파일이 있을 때만 코드로 클릭 리스너 설정
                binding!!.coverImage.setOnClickListener(this@FeedTabFragment)
                binding!!.coverImage.setSelected(true)
            } else {
                binding!!.coverImage.setOnClickListener(null)
                binding!!.coverImage.setSelected(false)
            }
        }

        override fun onCompleted() {}

    }

    /**
     * A null groupNo (from onCreateView or refreshAll) still runs the fetch, but
     * handleBookmarkResult then goes straight to loadBookmark, so no toast appears; logged-out
     * users get the button hidden and only a list reload.
     */
    private fun toggleBookmark(groupNo: Int?) {
        if (LoginPresenter.UserSession.isLoggedIn(requireActivity())) {
            ViewUtils.showWithFade(binding!!.backButton)
            ShareGroupRepository.fetchBookmarks(getActivity() as BaseActivity,groupNo) { result ->
                handleBookmarkResult(groupNo,result)
            }
        } else {
            ViewUtils.makeInvisible(binding!!.backButton)
            loadBookmark()
        }
    }

    /**
     * Sets the bookmark button from whether the current group appears in the returned list. The
     * defaults -1 and -2 differ, so two missing keys never match. Example: current group 12 with
     * results [5, 12] selects the button and shows the success toast; results [5, 8] show the
     * cancel toast and deselect it. Every path reloads the artist list.
     */
    private fun handleBookmarkResult(groupNo: Int?, result: ArrayList<JsonObject>?) {
        if(result==null||groupNo==null){loadBookmark();return}
        var currentGroupNo = JsonUtils.getInt(resolveGroupJson(), "group_no",-1)

        for(jsonObject in result)
        {
            val nGroupNo = JsonUtils.getInt(jsonObject,"group_no",-2)
            if(nGroupNo==currentGroupNo){
                binding!!.backButton.setSelected(true)
                DialogHelper.instance.showToastResource(CApp.context, R.string.alert_bookmark_select_mine_success)
                loadBookmark()
                return
            }

        }
        DialogHelper.instance.showToastResource(CApp.context, R.string.alert_bookmark_select_mine_cancel)
        binding!!.backButton.setSelected(false)
        loadBookmark()
    }

    override fun onClick(v: View) {
        if (v === binding!!.menuButton) {
            // On the media page the menu button collapses or expands the header instead of opening
            // the write screen. Position 3 exists only when the media tab was added.
            if (binding!!.pager.getCurrentItem() == FeedTab.CONTENTS.order) {
                switchLayout(if (activeLayout === groupLayout) feedLayout else groupLayout)
                return
            }
            val activity = requireActivity() as BaseActivity
            // The write screen opens only through the login gate.
            LoginPresenter.UserSession.requireLogin(activity, false, true, {isLoggedIn -> openFeedWrite(isLoggedIn)}, null)
            return
        }
        // The subtitle is visible only in feedLayout; it leads to the report screen, also behind
        // the login gate.
        if (v === binding!!.subtitleText) {
            val activity = requireActivity() as BaseActivity
            LoginPresenter.UserSession.requireLogin(activity, false, true, {isLoggedIn -> openContentReport(isLoggedIn)}, null)
        } else if (v === binding!!.shareButton) {
            var activity = (getActivity() as BaseActivity?)
            activity!!.dispatchAction("FunOpenDrawer")

        } else if (v === binding!!.coverImage) {
            val holder = feedPagerAdapter?.getFeedHolder()
            // With items picked, hands them and their count to downloadNext; with none, resets the
            // cover through the listener's zero-count path.
            if (holder!=null && holder.adapter.selectedItems.size>0) {
                val currentHolder = feedPagerAdapter?.getFeedHolder()
                currentHolder?.downloadNext(currentHolder.adapter.selectedItems,currentHolder.adapter.selectedItems.size)
            }
            else
            {
                feedListener.onCountChanged(0)
            }
        } else if (v === binding!!.titleText) {
            feedPagerAdapter?.getFeedHolder()?.setSelectionMode(false)
        } else if (v === binding!!.backButton) {
            // The back button works as the bookmark toggle; -1 is passed when no group resolves.
            val groupNo = JsonUtils.getInt(resolveGroupJson(), "group_no",-1)
            toggleBookmark(groupNo)
        }
    }

    /**
     * Returns false after leaving selection mode and true when there was nothing to undo; what the
     * flag means to the caller is defined by BaseFragment.
     */
    override fun onBackPressed(): Boolean {
        val holder = feedPagerAdapter?.getFeedHolder()
        if (holder != null) {
            if (holder.isSelectionMode()) {
                holder.setSelectionMode(false)
                return false
            }
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CollapsingHeaderBinding.inflate(inflater, container, false)
        // The root consumes every touch, so touches do not fall through to views behind this
        // fragment.
        binding!!.root.setOnTouchListener { v, event -> consumeBinderTouch(v, event) }
        binding!!.shareButton.setOnClickListener(this)
        binding!!.backButton.setOnClickListener(this)
        // Cloned before feedLayout is edited, so it holds the untouched collapsed state, which is
        // active at start.
        groupLayout.clone(binding!!.root)
        activeLayout = groupLayout


        // feedLayout is the same layout plus a visible divider and subtitle, with the subtitle
        // bottom pinned above the menu button by a 16dp margin.
        feedLayout.clone(binding!!.root)
        feedLayout.setVisibility(binding!!.divider.id, View.VISIBLE)
        feedLayout.setVisibility(binding!!.subtitleText.id, View.VISIBLE)
        feedLayout.connect(
            binding!!.subtitleText.id,
            ConstraintSet.BOTTOM,
            binding!!.menuButton.id,
            ConstraintSet.TOP,
            ViewUtils.dpToPx(16f)
        )

        // Must run before toggleBookmark, since the load it starts ends in GroupCallback, which
        // dereferences artistAdapter.
        setupArtistList()
        toggleBookmark(null)
        binding!!.menuButton.setOnClickListener(this)
        binding!!.subtitleText.setOnClickListener(this)
        binding!!.titleText.setOnClickListener(this)
        // Collectors are bound to the view lifecycle, so they stop when the view is destroyed and
        // never reach a null binding.
        viewLifecycleOwner.lifecycleScope.launch {
            SharedBus.events().filterIsInstance<SharedBus.Feed>()
                .collect { event ->
                    if (event.action === EventAction.ACTION_FEED_GROUP_NEW_CHECK) {
                        // Redraws only the first artist row whose group_no equals the event data,
                        // for example to refresh a new-feed mark.
                        val adapter: ArtistListAdapter = artistAdapter!!
                        for (i in 0 until adapter.itemCount) {
                            val jo = adapter.getItem(i) as JsonObject?
                            val groupNo = JsonUtils.getInt(jo, "group_no", -1)
                            if (event.data == groupNo) {
                                adapter.notifyItemChanged(i)
                                break
                            }
                        }
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            SharedBus.events().filterIsInstance<SharedBus.Group>()
                .collect { event ->
                    if (event.action === EventAction.ACTION_TYPE_DATA_CHANGE) {
                        loadBookmark()
                    }
                }
        }
        // The divider swallows touches as well.
        binding!!.divider.setOnTouchListener { v, event -> consumeTabTouch(v, event) }
        return binding!!.root
    }

    private fun consumeBinderTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    private fun consumeTabTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    /**
     * artistAdapter is kept here and replaced in the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        feedPagerAdapter = null
    }

    private fun setupArtistList() {
        artistAdapter = ArtistListAdapter()
        artistAdapter!!.setSelectable(true)
        artistAdapter!!.bindRecyclerView(binding!!.contentList)
        // Tapping an artist selects it, rebuilds the pages, syncs the bookmark state from
        // bookmark_yn and tells the activity about the new group.
        artistAdapter!!.setListener(object : ItemActionListener {
            override fun onItemAction(v: View, position: Int, obj: Any) {
                val item = obj as JsonObject
                val groupNo = JsonUtils.getInt(item,"group_no", -1)
                artistAdapter!!.selectGroup(groupNo,binding!!.contentList)
                // The pages read the group through resolveGroupJson, which finds the newly
                // selected item in the adapter unless unparsed group text is pending.
                bindGroupPages(item)
                feedPagerAdapter!!.notifyDataSetChanged()
                binding!!.backButton.setSelected(JsonUtils.getYesNoBoolean(item,"bookmark_yn",false))
                (getActivity() as BaseActivity).dispatchAction("FunChangeArtist",item)
            }
        })
        binding!!.contentList.setLayoutManager(RVLinearManager(getActivity(), RecyclerView.HORIZONTAL, false))
        binding!!.contentList.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(10f), 0))
        binding!!.contentList.setAdapter(artistAdapter)
    }

    /**
     * The first call creates and wires the pager; later calls only replace the tab titles and the
     * group.
     */
    private fun bindGroupPages(groupJson: JsonObject?) {
        var isNewPager: Boolean = false
        if (feedPagerAdapter == null) {
            isNewPager = true
            // Swiping is turned off, so only tab taps change pages.
            binding!!.pager.setUserInputEnabled(false)
            // -1 is ViewPager2's default offscreen limit.
            binding!!.pager.setOffscreenPageLimit(-1)
            feedPagerAdapter = FeedPagerAdapter(requireActivity() as BaseActivity, feedListener)
        }
        feedPagerAdapter!!.clearItems()
        feedPagerAdapter?.setGroup(resolveGroupJson())

        // Tabs are added in FeedTab declaration order until END, so MY and OFFICIAL are never
        // added. Example: with the flag off the tabs are FEED, ARTIST and GALLERY at 0..2; with it
        // on, the media tab is at 3.
        for (value in FeedTab.entries) {
            when (value) {
            FeedTab.FEED -> feedPagerAdapter!!.addItem(getString(R.string.badge_feed))
            FeedTab.MY -> feedPagerAdapter!!.addItem(getString(R.string.badge_my))
            FeedTab.ARTIST -> feedPagerAdapter!!.addItem(getString(R.string.badge_fan))
            FeedTab.OFFICIAL -> feedPagerAdapter!!.addItem(getString(R.string.badge_official))
            FeedTab.GALLERY -> feedPagerAdapter!!.addItem(getString(R.string.badge_gallery))
            FeedTab.CONTENTS -> if (JsonUtils.getYesNoBoolean(AppConfig.getServices(),"feed_media_tab_yn", false)) feedPagerAdapter!!.addItem(getString(R.string.badge_media))
            FeedTab.END -> break
            }
        }
        feedPagerAdapter!!.notifyDataSetChanged()
        // Adapter, mediator, page callback and touch hooks are set up once per pager adapter, so a
        // rebuild does not register duplicate callbacks.
        if (isNewPager) {
            binding!!.pager.setAdapter(feedPagerAdapter)
            //탭구성
            val tabLayoutMediator = TabLayoutMediator(binding!!.tabs, binding!!.pager,
                { tab: TabLayout.Tab, position: Int -> configureTab(tab, position) }
            )
            tabLayoutMediator.attach()
            binding!!.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    AppUtils.hideKeyboard(getActivity())
                    // The menu icon signals that the button toggles the header on the media page.
                    if (position == FeedTab.CONTENTS.order) {
                        binding!!.menuButton.setImageResource(R.drawable.ic_menu_circle_arrow_comming)
                    } else {
                        binding!!.menuButton.setImageResource(R.drawable.ic_menu_circle_arrow)
                    }
                }
            })

            // The TabLayout's first child is the strip that holds the tab views the mediator just
            // created; each tab's touches are routed to onPagerTouch.
            val tabStrip = binding!!.tabs.getChildAt(0) as LinearLayout
            for (i in 0..<tabStrip.getChildCount()) {
                tabStrip.getChildAt(i).setOnTouchListener { v, event -> onPagerTouch(v, event) }
            }
        }
    }
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // 커스텀 레이아웃으로 뷰 생성
        val customView = tab.setCustomView(R.layout.item_feed_tab).customView

        // EnhancedTextView가 있으면 여기서 접근
        val textView = customView!!.findViewById<View>(R.id.tab_text) as EnhancedTextView
        textView.setText(feedPagerAdapter!!.getItem(position) as String) // 탭 제목
    }

    /**
     * A true result from consumeTouch blocks the tab tap; without an adapter, taps pass through.
     */
    private fun onPagerTouch(v: View, event: MotionEvent): Boolean {
        return feedPagerAdapter?.consumeTouch() ?: false
    }

    /**
     * When group text is set but not yet parsed, it reads the text back from the arguments and
     * parses it. Otherwise, if the adapter has a selection of 0 or more, it copies the matching
     * item into both fields. Failing both, it returns the existing cache, which may be null.
     * Example: right after setGroupJson the first call parses; later calls follow the adapter's
     * selection.
     */
    private fun resolveGroupJson(): JsonObject? {
        if (!TextUtils.isEmpty(groupJsonText) && groupJson == null) {
            groupJsonText = getOrCreateArguments().getString("mGroupJson")
            groupJson = JsonUtils.parseJsonObject(groupJsonText)
        } else if (artistAdapter!!.selectedGroupNo() >= 0) {
            for (i in 0..<artistAdapter!!.itemCount) {
                val item = artistAdapter!!.selectedGroupNo()
                if (item == artistAdapter!!.groupNoAt(i)) {
                    groupJson = artistAdapter!!.getItem(i) as JsonObject?
                    groupJsonText = groupJson.toString()
                    break
                }
            }
        }
        return groupJson
    }

    /**
     * Linear scan; returns null before the adapter exists or when no row matches. The -2 default
     * keeps rows without a key from matching -1.
     */
    fun findGroupByNo(groupNo: Int): JsonObject? {
        val adapter: ArtistListAdapter = artistAdapter ?: return null
        for (i in 0..<adapter.itemCount) {
            if (groupNo == JsonUtils.getInt((adapter.getItem(i) as JsonObject?),"group_no", -2)) {
                return adapter.getItem(i)  as JsonObject?
            }
        }
        return null
    }

    /**
     * Requests the bookmarked groups in the current language with the basic, bookmark_yn and
     * new_feed_no fields; GroupCallback handles the response.
     */
    private fun loadBookmark() {
        val groupService = RetrofitClient.createApi(ApiConfig.GroupService::class.java)
        val api = groupService.searchGroups(LanguageBroadcastReceiver.getLanguage(), null, null, null, null, null, null,
            "bookmark", null, "basic,bookmark_yn,new_feed_no", null)
        api.enqueue(GroupCallback(getActivity()))
    }

    private fun openFeedWrite(isLoggedIn:Boolean) {
        val intent = Intent(getContext(), ActFeedWrite::class.java)
        // Passes the group number, or -1 when no group resolves.
        intent.putExtra("EXTRA_SEQ", JsonUtils.getInt(resolveGroupJson(),"group_no",-1))
        writeLauncher.launch(intent)
    }

    private fun openContentReport(isLoggedIn:Boolean) {
        val intent = Intent(getContext(), ActContentReport::class.java)
        intent.putExtra("EXTRA_GROUP_SEQ", JsonUtils.getInt(resolveGroupJson(),"group_no",-1))
        startActivity(intent)
        // The header collapses once the report screen is launched.
        switchLayout(groupLayout)
    }

    /**
     * A successful write jumps to page 0, the FEED tab.
     */
    private fun onWriteResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            binding!!.pager.setCurrentItem(0)
        }
    }

    /**
     * Does nothing when the layout is already active or the view is gone; otherwise animates the
     * constraint change.
     */
    private fun switchLayout(layout: ConstraintSet) {
        if (activeLayout === layout || binding == null) {
            return
        }
        activeLayout = layout
        TransitionManager.beginDelayedTransition(binding!!.root)
        activeLayout!!.applyTo(binding!!.root)
        // Collapsed shows the arrow icon; expanded shows the close icon.
        if (activeLayout === groupLayout) {
            binding!!.menuButton.setImageResource(R.drawable.ic_menu_circle_arrow_comming)
        } else {
            binding!!.menuButton.setImageResource(R.drawable.ic_menu_circle_close)
        }
    }

    /**
     * Reloads the bookmark list and redraws the current pages.
     */
    fun refreshAll() {
        toggleBookmark(null)
        feedPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Stores the text in the arguments so it outlives view recreation and clears the cache. It
     * rebuilds the pages if a view exists, then selects the group and scrolls to it. Returns this
     * for chaining.
     */
    fun setGroupJson(groupJson: String?): FeedTabFragment {

        groupJsonText = groupJson
        this.groupJson = null
        getOrCreateArguments().putString("mGroupJson", groupJsonText)
        if (this.binding != null) {
            bindGroupPages(JsonUtils.parseJsonObject(groupJson))
        }
        // Because the cache was just cleared, non-empty text is parsed here; empty text falls back
        // to the adapter's selection.
        val nGroupNo = JsonUtils.getInt(resolveGroupJson(),"group_no", -1)

        val binding = this.binding
        if (artistAdapter!=null) {
            artistAdapter!!.selectGroup(nGroupNo,binding!!.contentList)
            artistAdapter!!.notifyDataSetChanged()
            // Scrolls the artist row so the selected group is visible.
            for (i in 0..<artistAdapter!!.itemCount) {
                val item  = artistAdapter!!.getItem(i)
                if (nGroupNo == JsonUtils.getInt((item as JsonObject?), "group_no",-2)) {
                    binding!!.contentList.scrollToPosition(i)
                    break
                }
            }
        }
        return this
    }

    /**
     * Used once by the next list load, where it takes priority over groupJsonText.
     */
    fun setPendingGroup(groupNo: Int) {
        pendingGroupNo = groupNo
    }

    /**
     * order is the page position a tab is expected at, while declaration order sets build order;
     * CONTENTS and MY both carry 3.
     */
    enum class FeedTab( val order: Int) {
        FEED(0),
        ARTIST(1),
        GALLERY(2),
        CONTENTS(3),
        END(99),
        MY(3),
        OFFICIAL(4);

    }

    /**
     * All work happens in onBody; onSuccess is left empty.
     */
    inner class GroupCallback(activity: FragmentActivity?) : ApiCallback(activity as BaseActivity?) {
        override fun onSuccess(result: JsonObject) {
        }
        override fun onBody(result: JsonObject) {
            // A response that arrives after the view is destroyed is dropped.
            if (binding == null) {
                return
            }
            artistAdapter!!.clearItems()
            val list = JsonUtils.getStringList(result,"list")
            artistAdapter!!.addItems(list)

            // Selection priority: the pending group first, then the first list item when no group
            // text is set; otherwise the stored group text decides through resolveGroupJson.
            if (pendingGroupNo != null) {
                artistAdapter!!.setDefaultGroup(pendingGroupNo as Int)
                pendingGroupNo = null
            } else if (TextUtils.isEmpty(groupJsonText)) {
                artistAdapter!!.setDefaultGroup(JsonUtils.getInt((artistAdapter!!.getItem(0) as JsonObject?),"group_no", -1))
            }
            artistAdapter!!.notifyDataSetChanged()

            // Bookmark state and scroll position follow the group that resolveGroupJson returns
            // after the reload.
            val nGroupNo = JsonUtils.getInt(resolveGroupJson(),"group_no",-1)
            binding!!.backButton.setSelected(JsonUtils.getYesNoBoolean(resolveGroupJson(),"bookmark_yn",false))


            for (i in 0..<artistAdapter!!.itemCount) {
                if (nGroupNo == JsonUtils.getInt(artistAdapter!!.getItem(i) as JsonObject?,"group_no", -2)) {
                    binding!!.contentList.scrollToPosition(i)
                    break
                }
            }
            (this@FeedTabFragment.getActivity() as BaseActivity).dispatchAction("FunChangeArtist",resolveGroupJson())
            // Pages are built only on the first load; later reloads keep the existing pager.
            if(feedPagerAdapter==null) {
                bindGroupPages(resolveGroupJson())
            }
        }
    }
}
