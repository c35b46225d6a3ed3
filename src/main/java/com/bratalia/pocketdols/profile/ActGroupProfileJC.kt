/*
 * Shows one group's profile: a Compose header (detail image pager, name and info table, notices,
 * song pager) above a tab bar of feed pages, plus a floating button, bookmark, share, report,
 * cancel and download controls. onCreate reads the group number, sets the Compose content and the
 * two constraint sets, then sends the group request and the notice request. The group response
 * fills groupInfo, artistList and songList and only then builds the tabs. The composables read
 * groupInfo and the three list states, so each callback that replaces them recomposes the header.
 */
package com.bratalia.pocketdols.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.activity.ActMediaViewer
import com.bratalia.pocketdols.contents.report.ActContentReport
import com.bratalia.pocketdols.feed.ActFeedWrite
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.notice.ActEventDetail
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils.dpToPx
import app.binding.ActGroupProfileBinding
import notice.NoticeDialog
import event.EventAction
import event.SharedBus
import app.contents.list.FeedHolder.FeedListener
import notice.NoticeManager
import network.ApiCallback
import app.feed.artist.FeedPagerAdapter
import app.feed.artist.FeedTabFragment.FeedTab
import app.profile.ui.playListItem
import app.share.ShareGroupRepository
import app.views.compose.CText
import app.views.compose.DotIndicator
import app.views.compose.TableData
import app.views.compose.TableInfo
import app.views.compose.dp2sp
import coil.compose.AsyncImage
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.AppUtils
import java.util.HashMap

class ActGroupProfileJC : BaseActivity() {
    /**
     * Compared with each tab title lowercased in setupTabs to pick the starting tab; null keeps
     * the first tab.
     */
    private var tabType: String? = null
    /**
     * Holds whichever of collapsedSet or expandedSet was last applied, compared by identity;
     * setupConstraints starts it at collapsedSet.
     */
    private var currentConstraints: ConstraintSet? = null
    /**
     * Stays null until setupTabs runs inside the group response, so every listener reaches it with
     * safe calls.
     */
    private var tabAdapter: FeedPagerAdapter? = null
    /**
     * Filled through setNoticeDialog by the NoticeManager callback; reqNoticeAt sends its request
     * only while this is null or not visible.
     */
    private var noticeDialog: NoticeDialog? = null

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first access must not race between
     * threads.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActGroupProfileBinding.inflate(layoutInflater) }

    /**
     * -1 stands for a missing extra; onCreate finishes the activity for any negative value.
     */
    private var groupNo = -1
    private val cache = HashMap<Any, Any>()
    /**
     * Compose state: assigning a new JsonObject recomposes readers, while addProperty on the
     * current object, as bookmarkGroup does, changes no state value.
     */
    var groupInfo by mutableStateOf(JsonObject())

    /**
     * Each list is replaced whole by a network callback; composables read .value, so a replacement
     * recomposes them.
     */
    val songList = mutableStateOf(listOf<JsonObject>())
    val artistList = mutableStateOf(listOf<JsonObject>())
    val noticeList = mutableStateOf(listOf<JsonObject>())

    companion object {
        // The target reads the number back from EXTRA_GROUP_NO; no tab type extra is added here.
        fun start(act: Activity, com_no: Int) {
            val it = Intent(act, ActGroupProfileJC::class.java)
                .putExtra("EXTRA_GROUP_NO", com_no)
            act.startActivity(it)
        }
    }

    @Composable
    fun ProfileUI() {
        // Missing group_name gives an empty title rather than skipping the text.
        val title = JsonUtils.getString(groupInfo, "group_name", "")
        CText(
            text = title,
            modifier = Modifier.padding(start = 16.dp, top = 20.dp),
            color = Color.Black,
            fontSize = 28.dp2sp(),
            fontWeight = FontWeight.Bold
        )

        val etc_info = JsonUtils.getJsonObject(groupInfo, "etc_info")
        val arr = mutableListOf<TableData>()
        // The debut row is added only when the value is non-empty; dashes become dots, so
        // "2020-01-05" shows as "2020.01.05".
        JsonUtils.getString(etc_info, "debut", "").let { debut ->
            if (debut.isNotEmpty())
                arr.add(TableData(0, stringResource(id = 2132017904), debut.replace("-", ".")))
        }

        val sns_x = JsonUtils.getString(etc_info, "sns_x", "")
        val sns_instagram = JsonUtils.getString(etc_info, "sns_instagram", "")
        val sns_youtube = JsonUtils.getString(etc_info, "sns_youtube", "")
        val sns_tiktok = JsonUtils.getString(etc_info, "sns_tiktok", "")
        // One non-empty handle out of four is enough to add the SNS row, which has the literal
        // label "SNS" and an empty value.
        if (sns_x.isNotEmpty() || sns_instagram.isNotEmpty() || sns_youtube.isNotEmpty() || sns_tiktok.isNotEmpty()) {
            arr.add(TableData(1, "SNS", ""))
        }
        // The artist row (id 2) is always added, so its label shows even when artistList is empty.
        arr.add(TableData(2, stringResource(id = 2132017228), ""))

        TableInfo(
            arr,
            14.dp2sp(),
            Modifier.wrapContentSize().fillMaxWidth().padding(start = 16.dp, top = 20.dp, end = 16.dp),
            spacing = 16.dp,
            textColor = Color(0xFF828282)
        ) { item, modifier ->
            when (item.id) {
                // Ids here match the ones assigned above: 0 debut text, 1 link row, 2 artist
                // images.
                0 -> {
                    CText(text = item.value, modifier = modifier, color = Color.Black, fontSize = 14.dp2sp())
                }
                1 -> {
                    // Only non-empty handles emit a link; the first link has no start padding and
                    // the rest pad 8dp, so with sns_x empty the Instagram link still starts 8dp
                    // in.
                    Row(modifier = modifier) {
                        if (sns_x.isNotEmpty()) CText(
                            text = stringResource(id = 2132018091),
                            modifier = Modifier.clickable {
                                // A string URLUtil rejects makes the tap do nothing; a valid one
                                // goes to ActDeepLink wrapped in an ACTION_VIEW intent.
                                if (URLUtil.isValidUrl(sns_x)) {
                                    ActDeepLink.start(this@ActGroupProfileJC, Intent(Intent.ACTION_VIEW, Uri.parse(sns_x)))
                                }
                            },
                            fontSize = 14.dp2sp(),
                            textDecoration = TextDecoration.Underline
                        )
                        if (sns_instagram.isNotEmpty()) CText(
                            text = stringResource(id = 2132017529),
                            modifier = Modifier.padding(start = 8.dp).clickable {
                                if (URLUtil.isValidUrl(sns_instagram)) {
                                    ActDeepLink.start(this@ActGroupProfileJC, Intent(Intent.ACTION_VIEW, Uri.parse(sns_instagram)))
                                }
                            },
                            fontSize = 14.dp2sp(),
                            textDecoration = TextDecoration.Underline
                        )
                        if (sns_youtube.isNotEmpty()) CText(
                            text = stringResource(id = 2132018155),
                            modifier = Modifier.padding(start = 8.dp).clickable {
                                if (URLUtil.isValidUrl(sns_youtube)) {
                                    ActDeepLink.start(this@ActGroupProfileJC, Intent(Intent.ACTION_VIEW, Uri.parse(sns_youtube)))
                                }
                            },
                            fontSize = 14.dp2sp(),
                            textDecoration = TextDecoration.Underline
                        )
                        if (sns_tiktok.isNotEmpty()) CText(
                            text = stringResource(id = 2132018085),
                            modifier = Modifier.padding(start = 8.dp).clickable {
                                if (URLUtil.isValidUrl(sns_tiktok)) {
                                    ActDeepLink.start(this@ActGroupProfileJC, Intent(Intent.ACTION_VIEW, Uri.parse(sns_tiktok)))
                                }
                            },
                            fontSize = 14.dp2sp(),
                            textDecoration = TextDecoration.Underline
                        )
                    }
                }
                2 -> {
                    ArtistList(modifier = modifier)
                }
            }
        }
    }

    @Composable
    fun ArtistList(modifier: Modifier = Modifier) {
        // Reading .value here ties this row to artistList, so the reqGroupInfo response redraws
        // it.
        val list = artistList.value
        var context = LocalContext.current
        LazyRow(
            modifier = modifier,
            contentPadding = PaddingValues(end = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            items(list) { item ->
                val json = item as JsonObject
                // A tap opens the artist's profile.
                AsyncImage(
                    JsonUtils.getString(json, "profile_url", ""),
                    "",
                    Modifier.clip(CircleShape).clickable {
                        // artist_mb_no goes as EXTRA_SEQ; an entry without it sends -1.
                        startActivity(Intent(this@ActGroupProfileJC, ActArtistProfileJC::class.java)
                            .putExtra("EXTRA_SEQ", JsonUtils.getInt(json, "artist_mb_no", -1)))
                    },
                    contentScale = ContentScale.Crop
                )
            }
        }
    }

    @Composable
    fun ImageUI() {
        // Each element of detail_imgs is read with asString, so the array must hold plain URL
        // strings; an empty array gives a pager with zero pages.
        val list = JsonUtils.getJsonArray(groupInfo, "detail_imgs").toList()
        val state = rememberPagerState { list.size }
        ConstraintLayout(modifier = Modifier.wrapContentSize()) {
            HorizontalPager(state = state) { page ->
                // A tap opens the viewer on this image, with the group's images to swipe through.
                val items = list.map { JsonObject().apply { addProperty("url", it.asString); addProperty("type", "image") } }
                AsyncImage(list[page].asString, "detail image", Modifier.clickable {
                    ActMediaViewer.startForList(this@ActGroupProfileJC, null, items[page], getItems = { items })
                }, contentScale = ContentScale.Crop)
            }
        }
    }


    @Composable
    fun NoticeItemUI(item: JsonObject) {
        // Each row is 42dp tall; a tap passes the whole notice as a JSON string to ActEventDetail
        // along with the list-button flag.
        Row(
            modifier = Modifier
                .height(42.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clickable {
                    startActivity(
                        Intent(this@ActGroupProfileJC, ActEventDetail::class.java)
                            .putExtra("EXTRA_JSON", item.toString())
                            .putExtra("EXTRA_IS_LIST_BUTTON", true)
                    )
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = 2131231381),
                contentDescription = "",
                modifier = Modifier.size(18.dp),
                tint = Color.Black
            )
            // Long titles are cut to one line with an ellipsis.
            CText(
                text = JsonUtils.getString(item, "title", ""),
                modifier = Modifier.padding(start = 10.dp).fillMaxWidth(),
                fontSize = 14.dp2sp(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun NoticeUI() {
        // No notices composes nothing; exactly one shows a fixed row; more than one shows a
        // vertical pager, one row per page, with overscroll turned off.
        val list = noticeList.value
        if (list.isNotEmpty()) {
            Box(modifier = Modifier.padding(top = 4.dp)) {
                if (list.size == 1) {
                    NoticeItemUI(item = list.first() as JsonObject)
                } else {
                    val pagerState = rememberPagerState { list.size }
                    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                        VerticalPager(state = pagerState) { page ->
                            NoticeItemUI(item = list[page] as JsonObject)
                        }
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun PlayList() {
        // The local name shadows the property, so the rest of this function sees the plain list.
        val songList = this.songList.value
        if (songList.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(top = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A single song is drawn as is; two or more go into the endless pager below.
                if (songList.size == 1) {
                    playListItem(json = songList.first() as JsonObject, modifier = Modifier.padding(start = 16.dp, end = 16.dp))
                } else {
                    // Starts far from page 0 so the list can be scrolled in both directions.
                    val pagerState = rememberPagerState(initialPage = songList.size * 1000) { Int.MAX_VALUE }
                    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                        HorizontalPager(state = pagerState) { page: Int ->
                            playListItem(
                                json = songList[page % songList.size] as JsonObject,
                                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                            )
                        }
                    }
                    // pageCount is the real song count, not the pager's page count.
                    DotIndicator(
                        pagerState = pagerState,
                        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                        pageCount = songList.size,
                        selectedColor = colorResource(id = 2131100432),
                        color = Color(0x52000000)
                    )
                }
            }
        }
    }

    /**
     * Feed pages report selection mode here: in edit mode only download and cancel stay and the
     * Compose header is hidden; leaving it restores share, bookmark, the floating button and the
     * header.
     */
    private var tabCallback: FeedListener = object : FeedListener {
        override fun onSelectionChanged(isEdit: Boolean) {
            // Every switch clears the download button's selected look; onCountChanged sets it
            // again once items are picked.
            binding.downloadButton.isSelected = false
            if (isEdit) {
                binding.fabButton.apply {
                    visibility = View.GONE
                }
                binding.downloadButton.visibility = View.VISIBLE
                binding.cancelButton.visibility = View.VISIBLE
                binding.shareButton.visibility = View.GONE
                binding.bookmarkButton.visibility = View.GONE
                binding.composeView.visibility = View.GONE
            } else {
                binding.tabLayout.isEnabled = true
                binding.fabButton.apply {
                    visibility = View.VISIBLE
                }
                binding.downloadButton.visibility = View.GONE
                binding.cancelButton.visibility = View.GONE
                binding.shareButton.visibility = View.VISIBLE
                binding.bookmarkButton.visibility = View.VISIBLE
                binding.composeView.visibility = View.VISIBLE
            }
        }

        override fun onCountChanged(count: Int) {
            // Selected means at least one item is chosen; the download click also calls this with
            // 0 when nothing is selected.
            binding.downloadButton.isSelected = count > 0
        }

        override fun onCompleted() {
        }
    }

    /**
     * Both sets are filled in setupConstraints; expandedSet differs by showing the dim view and
     * the report button above the floating button.
     */
    private var expandedSet = ConstraintSet()
    private var collapsedSet = ConstraintSet()

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires; a successful write jumps back to the first tab.
     */
    private val writeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            binding.viewPager.currentItem = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null intent or a missing extra both give -1.
        groupNo = intent?.getIntExtra("EXTRA_GROUP_NO", -1) ?: -1
        tabType = intent?.getStringExtra("EXTRA_TAB_TYPE")
        // finish and return come before any view setup or request, so nothing below runs without a
        // group.
        if (groupNo < 0) {
            finish();return
        }
        val layout = binding.root
        viewInset(layout)
        setContentView(binding.root)
        // The header composes nothing until groupInfo is non-empty, which happens only when
        // reqGroupInfo's response assigns it.
        binding.composeView.setContent {
            groupInfo.let {
                if (!it.isEmpty) {
                    Column {
                        ImageUI()
                        ProfileUI()
                        NoticeUI()
                        PlayList()
                    }
                }
            }
        }
        // Runs after setContentView, so both sets clone the inflated layout's constraints.
        setupConstraints()

        // The tabs are built inside the group response, not here, so tabAdapter is still null when
        // the listeners below are set.
        reqGroupInfo()
        bindClickListeners()
        reqNoticeAt()
    }

    private fun reqNoticeAt() {
        //공지 확인
        if (noticeDialog == null || noticeDialog!!.isVisible.not()) {
            // Arguments are positional; only the language, "2" and groupNo are filled, the rest
            // are null.
            RetrofitClient.create(ApiConfig.NoticeService::class.java).getNoticeList(
                LanguageBroadcastReceiver.getLanguage()
                , null
                , null
                , "2"
                , groupNo
                , null
                , null
                , null
                , null
            ).enqueue(object : ApiCallback(this) {
                override fun onSuccess(body: JsonObject) {
                    // Shows the body's msg text under the tag "network_popup".
                    showMessage(JsonUtils.getString(body, "msg", ""), "network_popup")
                }

                override fun onBody(body: JsonObject) {
                    // The notice list is replaced even when empty; the event and the dialogs
                    // follow only for a non-empty array.
                    noticeList.value = (JsonUtils.getStringList(body, "notice"))
                    JsonUtils.getJsonArray(body, "notice").let {
                        if (it.isEmpty.not()) {
                            SharedBus.post(SharedBus.NoticeEvent(it))
                            // The callback stores the dialog back into noticeDialog, which is what
                            // lets a later reqNoticeAt see it as visible.
                            NoticeManager.showNotices(this@ActGroupProfileJC, it, groupNo, 0, { setNoticeDialog(it as? NoticeDialog) }) { false }
                        }
                    }
                }
            })
        }
    }

    fun setupConstraints() {
        // Both sets are cloned from the same root, so they differ only in the changes made to
        // expandedSet below.
        collapsedSet.clone(binding.root)
        currentConstraints = collapsedSet

        expandedSet.clone(binding.root)
        expandedSet.setVisibility(binding.dimView.id, View.VISIBLE)
        expandedSet.setVisibility(binding.reportButton.id, View.VISIBLE)

        // Pins the report button's bottom to the top of the floating button with a 16dp margin,
        // converted to pixels.
        expandedSet.connect(binding.reportButton.id, ConstraintSet.BOTTOM,
            binding.fabButton.id, ConstraintSet.TOP,
            dpToPx(16.0f)
        )

        // FAB 클릭 리스너
        binding.fabButton.setOnClickListener {
            // On the tab at index 3 the button toggles between the two sets; on any other tab it
            // asks for login and opens the feed writer with the group's group_no, with the result
            // handled by writeLauncher.
            if (binding.viewPager.currentItem == 3) {
                applyConstraints(if (currentConstraints === collapsedSet) expandedSet else collapsedSet)
            } else {
                LoginPresenter.UserSession.requireLogin(this, false, true, { _ ->
                    val it = Intent(this, ActFeedWrite::class.java)
                        .putExtra("EXTRA_SEQ", JsonUtils.getInt(groupInfo, "group_no", -1))
                    writeLauncher.launch(it)
                }, null)
            }
        }

        // 다른 버튼들도 리스너 설정
        binding.reportButton.setOnClickListener {
            // Login is required first; after the report screen opens, the layout is put back to
            // collapsedSet.
            LoginPresenter.UserSession.requireLogin(this, false, true, { _ ->
                val it = Intent(this, ActContentReport::class.java)
                    .putExtra("EXTRA_GROUP_SEQ", JsonUtils.getInt(groupInfo, "group_no", -1))
                startActivity(it)
                applyConstraints(collapsedSet)
            }, null)
        }

        binding.cancelButton.setOnClickListener {
            // Does nothing when the tabs are not built yet or no holder is returned.
            tabAdapter?.getFeedHolder()?.setSelectionMode(false)
        }
        // 이벤트 차단을 위한 리스너 추가
        binding.dimView.setOnTouchListener { _, _ -> true }
        binding.downloadButton.setOnClickListener {
            val holder = tabAdapter?.getFeedHolder()
            // Downloads every selected item in one call; with no holder or nothing selected it
            // resets the button's selected look through onCountChanged(0).
            if(holder != null && holder.adapter.selectedItems.size > 0) {
                holder.downloadNext(holder.adapter.selectedItems, holder.adapter.selectedItems.size)
            } else { //비활성화
                tabCallback.onCountChanged(0)
            }
        }
    }

    private fun applyConstraints(constraintSet: ConstraintSet) {
        // Identity check: applying the set already shown does nothing, so no transition runs.
        if(currentConstraints === constraintSet) return

        currentConstraints = constraintSet

        // beginDelayedTransition must come before applyTo so the layout change is animated.
        TransitionManager.beginDelayedTransition(binding.root)
        currentConstraints!!.applyTo(binding.root)

        // 아이콘 변경
        if(currentConstraints === collapsedSet) {
            // Each set has its own floating button icon, chosen after the set is applied.
            binding.fabButton.setImageResource(2131231244)
        } else {
            binding.fabButton.setImageResource(2131231311)
        }
    }

    /**
     * Runs from the group response after groupInfo is set, so setGroup hands the adapter the
     * loaded object.
     */
    fun setupTabs() {
        // ViewPager2 설정
        binding.viewPager.run {
            isUserInputEnabled = false//스와이프 차단
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        }

        tabAdapter = FeedPagerAdapter(this, tabCallback).apply {
            setGroup(this@ActGroupProfileJC.groupInfo)
            clearItems()
            // Titles are added in FeedTab order until END; CONTENTS is added only when the user
            // JSON has feed_media_tab_yn true, and without it the adapter holds one tab fewer.
            for (tab in FeedTab.entries) {
                when (tab) {
                    FeedTab.FEED -> addItem(getString(2132017492))
                    FeedTab.ARTIST -> addItem(getString(2132017473))
                    FeedTab.GALLERY -> addItem(getString(2132017481))
                    FeedTab.CONTENTS -> {
                        val jsonUser = LoginPresenter.UserSession.getUserJson(this@ActGroupProfileJC)
                        val visible = JsonUtils.getBoolean(jsonUser, "feed_media_tab_yn", false)

                        if (visible)
                            addItem(getString(2132017477))
                    }
                    // break leaves the loop at END, so entries after it are never added.
                    FeedTab.END -> break
                    else -> {}
                }
            }
            notifyDataSetChanged()
        }

        // tabType is checked against each title lowercased; the last match wins and no match keeps
        // position 0.
        var indexToPosition = 0
        if (tabType != null) {
            val count: Int = tabAdapter!!.itemCount
            for (position in 0 until count) {
                val pagerModel = tabAdapter!!.getItem(position) as String?
                if (tabType == pagerModel?.lowercase()) {
                    indexToPosition = position
                }
            }
        }
        // The adapter must be set before TabLayoutMediator attaches, since the mediator reads the
        // pager's adapter.
        binding.viewPager.adapter = tabAdapter

        // TabLayout 설정
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val textView = tab.setCustomView(2131624246).customView!!.findViewById<EnhancedTextView>(R.id.menu_label)
            // Each tab's label is the adapter title at the same position.
            textView!!.text = tabAdapter!!.getItem(position) as String?
        }.attach()

        // 페이지 변경 감지
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Every page change hides the keyboard; index 3 gets one floating button icon and
            // every other index another.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                AppUtils.hideKeyboard(this@ActGroupProfileJC)
                if (position == 3) {
                    binding.fabButton.setImageResource(2131231244)
                } else {
                    binding.fabButton.setImageResource(2131231272)
                }
            }
        })

        // 스크롤 이벤트 처리
        binding.tabLayout.also { tabLayout ->
            val slidingTabStrip = tabLayout.getChildAt(0) as LinearLayout
            for (i in 0 until slidingTabStrip.childCount) {
                slidingTabStrip.getChildAt(i).setOnTouchListener { _, _ ->
                    tabAdapter?.consumeTouch() ?: false
                }
            }
        }


        // Set last, after the adapter and mediator are attached, so the chosen tab is selected in
        // both.
        binding.viewPager.currentItem = indexToPosition
    }

    private fun bookmarkGroup(groupNo: Int) {
        // The list returned for groupNo is scanned for this group: a match marks it bookmarked
        // ("Y"), no match marks it not ("N"), and a null list changes nothing.
        ShareGroupRepository.fetchBookmarks(this, groupNo) { list ->
            if (list != null) {
                for (k in list) {
                    // -2 as the default means entries without group_no never match, since groupNo
                    // is never negative past onCreate.
                    if (JsonUtils.getInt(k as JsonObject, "group_no", -2) == groupNo) {
                        binding.bookmarkButton.isSelected = true
                        // groupInfo is changed in place and the same object is posted with the
                        // event.
                        groupInfo.addProperty("bookmark_yn", "Y")
                        DialogHelper.instance.showToastResource(CApp.getContext(), 2132017248)
                        SharedBus.post(
                            SharedBus.GroupEvent(
                                EventAction.ACTION_TYPE_DATA_CHANGE,
                                groupInfo
                            )
                        )
                        return@fetchBookmarks
                    }
                }
                DialogHelper.instance.showToastResource(CApp.getContext(), 2132017249)
                binding.bookmarkButton.isSelected = false
                groupInfo.addProperty("bookmark_yn", "N")
                SharedBus.post(SharedBus.GroupEvent(EventAction.ACTION_TYPE_DATA_CHANGE, groupInfo))
            }
        }
    }

    fun setNoticeDialog(dialog: NoticeDialog?) {
        // Called from the NoticeManager callback in reqNoticeAt; null is stored as is.
        this.noticeDialog = dialog
    }

    private fun reqGroupInfo() {
        // The field list names what the header reads: basic data, bookmark flag, channel URL,
        // etc_info, song list and detail images.
        RetrofitClient.create(ApiConfig.GroupService::class.java).searchGroups(
            LanguageBroadcastReceiver.getLanguage(), groupNo, null, null, null, null, null, null, null,
            "basic,bookmark_yn,pd_channel_url,etc_info,song_list,detail_imgs",
            "basic"
        ).enqueue(object : ApiCallback(this) {
            override fun onSuccess(body: JsonObject) {
                showMessage(JsonUtils.getString(body, "msg", ""), "network_popup")
            }

            override fun onBody(body: JsonObject) {
                // The first entry becomes groupInfo; an empty list leaves it as it was, initially
                // empty, so the header stays hidden and no tabs are built.
                val mArr = JsonUtils.getStringList(body, "list")
                if (mArr.size > 0) {
                    groupInfo = mArr[0] as JsonObject
                }

                // The artist list is replaced whether or not a group came back.
                artistList.value = (JsonUtils.getStringList(body, "artist_list"))

                if (groupInfo.isEmpty.not()) {
                    // Sets the bookmark button's first state from the loaded object.
                    binding.bookmarkButton.isSelected = JsonUtils.getBoolean(groupInfo, "bookmark_yn", false)
                    val list = JsonUtils.getStringList(groupInfo, "song_list")
                    if (groupNo == 16) {
                        list.addAll(JsonUtils.getStringList(groupInfo, "song_list"))
                        list.addAll(JsonUtils.getStringList(groupInfo, "song_list"))
                    }
                    songList.value = list
                    // Tabs are built only once groupInfo is non-empty, so the floating button and
                    // tab actions depend on a successful load.
                    setupTabs()
                }
            }
        })
    }

    private fun onBookmarkClick(v: View) {
        bookmarkGroup(groupNo)
    }

    private fun shareChannel(v: View) {
        // Shares pd_channel_url as plain text through the system chooser; an empty value does
        // nothing.
        val content = JsonUtils.getString(groupInfo, "pd_channel_url", "")
        if (content.isNotEmpty()) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, content)
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, null))
        }
    }

    private fun bindClickListeners() {
        // Bound through method references; both handlers ignore the View they receive.
        binding.shareButton.setOnClickListener( this::shareChannel)
        binding.bookmarkButton.setOnClickListener( this::onBookmarkClick)
    }

}
