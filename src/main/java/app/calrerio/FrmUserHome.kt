/*
 * Draws a home screen in a fragment that mixes inflated views with two Compose areas, a top one
 * for concerts and group rows and a bottom one for banners. Snapshot-state lists and a notice flag
 * hold what the Compose parts read, so the setters used by the reply callback redraw them. The
 * other lists are built as plain views and inserted into the inflated layout. checkLoginAndLoad is
 * the single way in for loading: it runs on view creation, on pull-to-refresh and on a live push.
 * Two coroutines on the view lifecycle listen to the shared event bus for as long as the view
 * exists.
 */
package app.calrerio

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.HomeBannerBinding
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.BaseFragment
import app.views.compose.ColorPalette
import app.views.compose.CText
import app.views.compose.click
import app.views.compose.dp2sp
import coil.compose.AsyncImage
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.contents.ContentListView
import com.bratalia.pocketdols.login.LoginPresenter
import com.google.gson.JsonObject
import event.SharedBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The user home: the groups, concerts, bookmarked and recommended groups, lives and banners of the
 * combined home reply (v2/main, read by HomeDataCallback). A live push reloads it, a notice push
 * sets its notification flag. Nothing in the app places it yet.
 */
class FrmUserHome : BaseFragment() {

    /** A list the home draws; setItems replaces its items. */
    class ListState<T> {
        /**
         * A snapshot state list, so composables that read it recompose when items are added or
         * removed.
         */
        val items = mutableStateListOf<T>()

        /**
         * Clears first, so an empty list leaves the UI with nothing to draw rather than keeping
         * the old items.
         */
        fun setItems(list: List<T>) {
            items.clear()
            items.addAll(list)
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; bindDynamicList and getBinding callers
     * must expect null outside that window.
     */
    private var binding: HomeBannerBinding? = null
    /**
     * A plain var rather than state, so replacing it does not by itself redraw GroupRow; rows pick
     * up the new map only when something else triggers recomposition.
     */
    private var groupMap: Map<Int, JsonObject> = emptyMap()
    private val concertList = ListState<JsonObject>()
    private val bookmarks = ListState<Int>()
    private val recommends = ListState<Int>()
    private val memberMap = HashMap<Int, JsonObject>()
    private val bottomBanners = ListState<JsonObject>()
    /**
     * Backed by mutableStateOf, so setNotificationFlag redraws the label in HomeTop.
     */
    private var hasNewNotice by mutableStateOf(false)

    fun getBinding(): HomeBannerBinding? = binding
    fun getGroupMap(): Map<Int, JsonObject> = groupMap
    fun setGroupMap(map: Map<Int, JsonObject>) {
        groupMap = map
    }
    fun getConcertList(): ListState<JsonObject> = concertList
    fun getBookmarks(): ListState<Int> = bookmarks
    fun getRecommends(): ListState<Int> = recommends
    /**
     * Hands out the fragment's own HashMap, so callers change it in place.
     */
    fun getMemberMap(): MutableMap<Int, JsonObject> = memberMap

    fun setNotificationFlag(flag: Boolean) {
        hasNewNotice = flag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = HomeBannerBinding.inflate(inflater, container, false)
        binding = b
        b.composeTop.setContent { HomeTop() }
        b.composeBottom.setContent { HomeBottom() }
        b.refreshLayout.setOnRefreshListener {
            // The spinner is cleared at once instead of waiting for the asynchronous reply.
            b.refreshLayout.isRefreshing = false
            checkLoginAndLoad()
        }
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collectors run in the view lifecycle scope, so they are cancelled with the view and
        // restarted if it is created again.
        viewLifecycleOwner.lifecycleScope.launch { LiveLinkRoutine(this@FrmUserHome).run() }
        viewLifecycleOwner.lifecycleScope.launch { PushCollectRoutine(this@FrmUserHome).run() }
        checkLoginAndLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so a destroyed view is not kept alive by the fragment.
        binding = null
    }

    /** A signed-in user's points are refreshed first; then the home reply is loaded. */
    fun checkLoginAndLoad() {
        val act = BaseActivity.from(requireActivity())
        if (LoginPresenter.UserSession.isLoggedIn(act)) {
            // The load waits for the points refresh callback; the explicit Unit matches the
            // callback's return type.
            LoginPresenter.UserSession.refreshUserPoints(act) { loadHome(); Unit }
        } else {
            loadHome()
        }
    }

    private fun loadHome() {
        // The points callback or a push can arrive after the fragment is detached, and
        // requireActivity would then throw.
        if (!isAdded) return
        // The request runs asynchronously; HomeDataCallback receives both this fragment and its
        // activity to apply the reply.
        RetrofitClient.create(ApiConfig.MainService::class.java)
            .getMain(LanguageBroadcastReceiver.getLanguage())
            .enqueue(HomeDataCallback(this, requireActivity()))
    }

    /** One list of lives or contents per entry: its content_type, title, link ("all") and list. */
    fun bindDynamicList(list: List<JsonObject>) {
        // Returns silently when the view is gone, so a late reply does nothing.
        val content = binding?.linearContent ?: return
        // the entries stand between the middle banner and the bottom banners
        while (content.childCount > 4) content.removeViewAt(3)
        list.forEachIndexed { i, entry ->
            val type = when (JsonUtils.getString(entry, "content_type", "")) {
                "live" -> ContentListView.ContentType.Live
                "shortform" -> ContentListView.ContentType.ShortForm
                else -> ContentListView.ContentType.Media
            }
            val view = ContentListView(requireContext())
            view.applyContentType(type)
            // Each list view receives its own copy of the group map, so a later change to groupMap
            // does not reach views already built.
            view.addGroupMap(HashMap(groupMap))
            view.bindContents(BaseActivity.from(requireActivity()), JsonUtils.getString(entry, "title", ""),
                JsonUtils.getStringList(entry, "list"))
            view.onItemClick = GroupItemClickListener(type, this, JsonUtils.getString(entry, "link", ""))
            // Inserting at 3 + i keeps the entries in reply order, ahead of the kept last child.
            content.addView(view, 3 + i)
        }
    }

    fun renderBottomBanners(list: List<JsonObject>) {
        bottomBanners.setItems(list)
    }

    @Composable
    private fun HomeTop() {
        Column(Modifier.fillMaxWidth()) {
            Row(Modifier.padding(start = 20.dp, top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                CText(stringResource(R.string.user_home_concerts), color = ColorPalette.secondary, fontSize = 18.dp2sp(), fontWeight = FontWeight.Bold)
                if (hasNewNotice) {
                    CText(stringResource(R.string.user_home_new), Modifier.padding(start = 8.dp), color = ColorPalette.accent, fontSize = 12.dp2sp())
                }
            }
            val concerts = concertList.items
            // With no concerts, the pager is left out entirely.
            if (concerts.isNotEmpty()) {
                // The page count is read through a lambda, so it follows the list size on
                // recomposition.
                val pagerState = rememberPagerState { concerts.size }
                // The page gets a copy of the list, so it draws a fixed set of concerts for this
                // composition.
                val page = ConcertPagerPage(concerts.toList(), this@FrmUserHome)
                HorizontalPager(pagerState, Modifier.fillMaxWidth().height(240.dp).padding(top = 10.dp)) {
                    // The pager passes its own scope and the page index to draw one card.
                    page.drawConcertCard(this, it)
                }
            }
            GroupRow(stringResource(R.string.user_home_bookmarks), bookmarks.items)
            GroupRow(stringResource(R.string.user_home_recommends), recommends.items)
        }
    }

    @Composable
    private fun GroupRow(title: String, groupNos: List<Int>) {
        // An empty row draws nothing, not even its title.
        if (groupNos.isEmpty()) return
        CText(title, Modifier.padding(start = 20.dp, top = 20.dp), color = ColorPalette.secondary, fontSize = 18.dp2sp(), fontWeight = FontWeight.Bold)
        LazyRow(Modifier.fillMaxWidth().padding(top = 10.dp, start = 14.dp)) {
            items(groupNos.toList()) { no ->
                val group = groupMap[no]
                Column(Modifier.padding(horizontal = 6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    AsyncImage(JsonUtils.getString(group, "img_small", ""), "", Modifier.size(72.dp).clip(RoundedCornerShape(16.dp)), contentScale = ContentScale.Crop)
                    CText(JsonUtils.getString(group, "group_name", ""), Modifier.padding(top = 4.dp), color = ColorPalette.secondary, fontSize = 13.dp2sp())
                }
            }
        }
    }

    @Composable
    private fun HomeBottom() {
        Column(Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
            bottomBanners.items.forEach { banner ->
                AsyncImage(JsonUtils.getString(banner, "img", ""), JsonUtils.getString(banner, "title", ""),
                    Modifier.fillMaxWidth().height(80.dp).padding(horizontal = 20.dp, vertical = 4.dp).clip(RoundedCornerShape(8.dp))
                        .click { ActDeepLink.open(BaseActivity.from(requireActivity()), Uri.parse(JsonUtils.getString(banner, "url", "")), null) },
                    contentScale = ContentScale.Crop)
            }
        }
    }

    /**
     * Events flow from the bus through a filter that keeps only Push values, then a cast, and then
     * reach LiveLinkHandler.
     */
    private class LiveLinkRoutine(private val host: FrmUserHome) {
        suspend fun run() {
            val source = SharedBus.events()
            PushCastCollector(PushFilterCollector(source)).collect(LiveLinkHandler(host))
        }
    }

    private class PushFilterCollector(
        private val source: Flow<Any?>,
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(PushTypeFilter(collector))
        }
    }

    private class PushTypeFilter(
        private val collector: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Any value that is not a Push is dropped here, so the downstream cast cannot fail.
            if (value !is SharedBus.Push) return
            collector.emit(value)
        }
    }

    private class PushCastCollector(
        private val source: Flow<Any?>,
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(PushCastFilter(collector))
        }
    }

    private class PushCastFilter(
        private val collector: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Every value reaching this cast has already passed PushTypeFilter.
            collector.emit(value as SharedBus.Push)
        }
    }

    private class LiveLinkHandler(
        private val host: FrmUserHome,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            val push = value as SharedBus.Push
            // A null url gives null, which is not equal to true, so that push is ignored; only
            // urls with the live deep-link prefix reload the home.
            if (push.url?.startsWith("pocketdols://live") == true)
                host.checkLoginAndLoad()
        }
    }

    private class PushCollectRoutine(private val host: FrmUserHome) {
        suspend fun run() {
            // The bus events are wrapped by NoticeFlow and then by NoticeCollector before reaching
            // PushEventHandler.
            PushFlowCollector(NoticeFlow(SharedBus.events())).collect(PushEventHandler(host))
        }
    }

    private class PushFlowCollector(
        private val source: Flow<Any?>,
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(NoticeCollector(collector))
        }
    }

    private class PushEventHandler(
        private val host: FrmUserHome,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Every value reaching this handler is cast, so any type other than
            // SharedBus.Notice throws ClassCastException.
            val event = value as SharedBus.Notice
            // A notice without a concert clears the flag, so the label shows only while the latest
            // notice has one.
            host.setNotificationFlag(event.hasConcert)
        }
    }
}
