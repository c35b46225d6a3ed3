/*
 * Builds a developer launcher of test screens in Compose: a fixed list of entries, each a display
 * name and a ready-made Intent, can be starred as favorites and opened with a tap.
 * ActScreenContent fills the shared list on first composition, marks the entries whose names are
 * stored in preferences, and shows the starred ones as rows. AllActListContent shows every entry
 * in a searchable two-column grid, but only while expanded is true; tapping the ACTIVITY title
 * sets it. Both views draw the same ActItemRow, whose bookmark button flips an entry's
 * favoriteState and writes the whole favorite set back as comma-joined names. The list must be
 * filled before the grid has anything to show, so ActScreenContent has to be composed first.
 */
package app.test

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.billing.BuyStartIndex
import app.layout.JsonBuilder
import app.support.PrefStore
import app.views.compose.CText
import app.views.compose.dp2sp
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.activity.ActFAQ
import com.bratalia.pocketdols.activity.ActHelp
import com.bratalia.pocketdols.activity.ActIntro
import com.bratalia.pocketdols.activity.ActMedia3VideoPlayer
import com.bratalia.pocketdols.activity.ActOnBoarding
import com.bratalia.pocketdols.activity.ActSearchGroupJC
import com.bratalia.pocketdols.activity.ActShortsList
import com.bratalia.pocketdols.activity.ActWebView
import com.bratalia.pocketdols.activity.mypage.ActBlockManager
import com.bratalia.pocketdols.activity.mypage.ActPartnershipReport
import com.bratalia.pocketdols.activity.mypage.ActReport
import com.bratalia.pocketdols.activity.mypage.ActReportList
import com.bratalia.pocketdols.activity.mypage.ActWearOS
import com.bratalia.pocketdols.activity.test.ActDeepLinkTest
import com.bratalia.pocketdols.activity.test.ActDialogTest
import com.bratalia.pocketdols.activity.test.ActImageTest
import com.bratalia.pocketdols.activity.test.ActImageViwerTest
import com.bratalia.pocketdols.activity.test.ActListViewTest
import com.bratalia.pocketdols.activity.test.ActPurchaseSubTest
import com.bratalia.pocketdols.activity.test.ActSVGTest
import com.bratalia.pocketdols.alarm.ActAlarmAdd
import com.bratalia.pocketdols.alarm.ActAlarmList
import com.bratalia.pocketdols.alarm.ActAlarmScreen
import com.bratalia.pocketdols.alarm.ActSelectSound
import com.bratalia.pocketdols.chat.ActChatAlbum
import com.bratalia.pocketdols.chat.ActMailChat
import com.bratalia.pocketdols.chat.ActMoment
import com.bratalia.pocketdols.contents.ActContentPlayer
import com.bratalia.pocketdols.contents.report.ActContentReport
import com.bratalia.pocketdols.contents.report.ActMyContent
import com.bratalia.pocketdols.event.photocard.ActPhotoCardMainJC
import com.bratalia.pocketdols.event.playlist.ActPlayListAdd
import com.bratalia.pocketdols.feed.ActFeedList
import com.bratalia.pocketdols.feed.ActFeedReply
import com.bratalia.pocketdols.login.ActLogin
import com.bratalia.pocketdols.login.ActSignup
import com.bratalia.pocketdols.main.ActExplorer
import com.bratalia.pocketdols.main.ActMainV2
import com.bratalia.pocketdols.notice.ActEvent
import com.bratalia.pocketdols.notice.ActNotice
import com.bratalia.pocketdols.notice.ActNoticeMain
import com.bratalia.pocketdols.activity.test.ActCacheFileTree
import com.bratalia.pocketdols.profile.ActProfileEditJC
import com.bratalia.pocketdols.purchase.ActItemShopJC
import com.bratalia.pocketdols.purchase.ActOrdersJC
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp
import com.bratalia.pocketdols.purchase.buy.ActSubscribe
import com.bratalia.pocketdols.skinshop.ActSelectSkin
import com.bratalia.pocketdols.vote.ActVoteDetail
import com.bratalia.pocketdols.vote.ActVoteJoin
import com.bratalia.pocketdols.vote.ActVoteMain
import log.Logger
import ui.ListHolder
import java.util.Locale

/**
 * 테스트용 Activity 화면 목록을 Compose로 구현한 화면입니다.
 *
 * 즐겨찾기한 Activity 목록과 검색 가능한 전체 Activity 목록을 보여줍니다.
 */
class TestActCompose {

    /**
     * 액티비티 아이템 데이터 클래스
     *
     * [title]: 버튼에 표시되고 싶은 텍스트를 입력합니다. null이면 intent의 클래스명을 자동으로 사용합니다.
     * [intent] must be non-null; the name, the search and the row all read its component.
     */
    open class ActItemEntry(private val title: String?, val intent: Intent) {
        /**
         * Display name, fixed at construction. It is also the grid key, the search text and the
         * stored favorite id. So it must be unique among entries and must not contain a comma, or
         * the saved favorites will not load back as the same names.
         */
        // A given title wins, even an empty one. Otherwise the name is the simple class name
        // of the target, e.g. component "x.y.ActImageTest" gives "ActImageTest". A class name
        // without a dot is kept whole. No component gives "UNKNOWN".
        val name: String = title ?: intent.component?.className?.substringAfterLast(".") ?: "UNKNOWN"

        /**
         * Compose state, so every row and list that reads it recomposes when the bookmark is
         * toggled. It starts false and is set true only from the saved names in ActScreenContent
         * or by toggleFavorite.
         */
        val favoriteState: MutableState<Boolean> = mutableStateOf(false)

        // 검색 필터링을 위한 메서드
        fun matchesSearch(search: String): Boolean {
            // Matches on the display name first, ignoring case. Locale.ROOT keeps the lowercasing
            // the same on every device locale. For example, "wear" matches the entry titled
            // "WearOS".
            if (name.isNotEmpty() && name.lowercase(Locale.ROOT).contains(search.lowercase(Locale.ROOT))) {
                return true
            }
            // If the name misses, the target's simple class name is tried, so a Korean-titled
            // entry can still be found by its class. For example, "actvote" finds "투표 메인" through
            // ActVoteMain.
            val className = intent.component?.className?.substringAfterLast(".")
            return className != null && className.lowercase(Locale.ROOT).contains(search.lowercase(Locale.ROOT))
        }

        /**
         * Gives a small JSON object with the name and the current favorite flag, e.g.
         * {"name":"WearOS","isFavorite":true}.
         */
        override fun toString(): String =
            JsonBuilder(null).addString("name", name).addBoolean("isFavorite", favoriteState.value).json.toString()

        /**
         * Equality uses the constructor title, not the derived name, so an untitled entry never
         * equals a titled one. That holds even when the two names read the same.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActItemEntry) return false
            // Intent does not override equals, so this part compares Intent identity. Two entries
            // are equal only when they share one Intent object.
            return title == other.title && intent == other.intent
        }

        /**
         * Built from the same two fields as equals, so equal entries get equal hash codes; a null
         * title counts as 0.
         */
        override fun hashCode(): Int = 31 * (title?.hashCode() ?: 0) + intent.hashCode()
    }

    /**
     * The one list behind both the favorites rows and the full grid; buildActivityItems appends to
     * it and nothing here removes from it.
     */
    private val actItems = ListHolder<ActItemEntry>()

    /**
     * Public so the host screen can open or close the full list; ActScreenContent's title sets it
     * true and the grid's close button sets it false.
     */
    var expanded by mutableStateOf(false)

    /**
     * Kept in this object, not in the grid, so the query stays after the grid is closed and opened
     * again.
     */
    private var searchQuery by mutableStateOf("")

    /**
     * Drives the SearchBar's active flag and starts true, so the results area is open as soon as
     * the grid is shown.
     */
    private var showAll by mutableStateOf(true)

    /**
     * Activity 즐겨찾기 목록을 저장합니다.
     */
    private fun saveFavorites(context: Context, favoriteItems: ArrayList<ActItemEntry>) {
        // 아이템 이름을 저장한다.
        // Only names are stored, joined in favorite order, e.g. "WearOS,SVG 테스트".
        // loadFavoriteNames splits this back on commas.
        val arr = favoriteItems.map { it.name }
        // Logs the exact string that is about to be written, for checking what was saved.
        Logger.debug("DEV_TEST_saveTestFavoriteAct " + arr.joinToString(","))
        // Written to the same "test_login" store and key that loadFavoriteNames reads. An empty
        // favorite set writes an empty string, which loads back as no names.
        PrefStore.writeString(context, "test_login", SHARE_TEST_ACTIVITY_ARRAY, arr.joinToString(","))
    }

    /**
     * 초기 Activity 목록을 설정합니다.
     */
    private fun buildActivityItems(context: Context) {
        // Entries are appended to the holder's own list in the order below. That order is the
        // grid's order, and also the order in which favorites are listed and saved.
        val list = actItems.items
        // Deep-link entries all go through ActDeepLink with only the data URI set. ActDeepLink
        // decides the screen from that URI.
        list.add(ActItemEntry("출석이벤트", Intent(context, ActDeepLink::class.java).setData(Uri.parse("pocketdols://events/attend/roulette/1"))))
        list.add(ActItemEntry("뽑기이벤트", Intent(context, ActDeepLink::class.java).setData(Uri.parse("pocketdols://events/lots/2"))))
        list.add(ActItemEntry("캐시폴더 리스트", Intent(context, ActCacheFileTree::class.java)))
        list.add(ActItemEntry("쇼츠영상리스트", Intent(context, ActShortsList::class.java)))
        list.add(ActItemEntry("TEST 리스트", Intent(context, ActListViewTest::class.java)))
        // The same ActBuyInapp screen appears twice, told apart only by the start index that
        // BuyStartIndex gives.
        list.add(ActItemEntry("포켓 구매", Intent(context, ActBuyInapp::class.java).putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex())))
        list.add(ActItemEntry("제휴 문의", Intent(context, ActPartnershipReport::class.java)))
        list.add(ActItemEntry("투표 메인", Intent(context, ActVoteMain::class.java)))
        list.add(ActItemEntry("투표 잼 구매", Intent(context, ActBuyInapp::class.java).putExtra("EXTRA_START_INDEX", BuyStartIndex.jamIndex())))
        // The supporter and ranking entries differ only by EXTRA_SEQ, 5 against 6; the two join
        // entries below reuse the same pair.
        list.add(ActItemEntry("투표 서포터즈", Intent(context, ActVoteDetail::class.java).putExtra("EXTRA_SEQ", 5)))
        list.add(ActItemEntry("투표 랭킹", Intent(context, ActVoteDetail::class.java).putExtra("EXTRA_SEQ", 6)))
        list.add(ActItemEntry("투표 서포터즈 참여", Intent(context, ActVoteJoin::class.java).putExtra("EXTRA_SEQ", 5)))
        list.add(ActItemEntry("투표 랭킹 참여", Intent(context, ActVoteJoin::class.java).putExtra("EXTRA_SEQ", 6)))
        list.add(ActItemEntry("ImageViewerTest", Intent(context, ActImageViwerTest::class.java)))
        list.add(ActItemEntry("문의하기", Intent(context, ActReport::class.java)))
        list.add(ActItemEntry("문의목록", Intent(context, ActReportList::class.java)))
        list.add(ActItemEntry("채팅샵", Intent(context, ActItemShopJC::class.java)))
        list.add(ActItemEntry("내가쓴피드", Intent(context, ActFeedList::class.java).putExtra("EXTRA_TYPE", 2)))
        list.add(ActItemEntry("이벤트응모", Intent(context, ActDeepLink::class.java).setData(Uri.parse("pocketdols://events/photo/4"))))
        // Opens the video player in edit mode on a fixed local file path. The path must exist on
        // the test device for the screen to have a video.
        list.add(ActItemEntry("동영상 자르기", Intent(context, ActMedia3VideoPlayer::class.java).putExtra("EXTRA_URL", "file:///storage/emulated/0/DCIM/short_28.mp4").putExtra("EXTRA_IS_VIDEO_EDIT", true)))
        // A null title makes the name the class's simple name, here "ActImageTest".
        list.add(ActItemEntry(null, Intent(context, ActImageTest::class.java)))
        list.add(ActItemEntry("[구독 테스트]", Intent(context, ActPurchaseSubTest::class.java)))
        // Fixed JSON text handed to the chat screen as a string extra, together with the user JSON
        // below; the chat screen parses both.
        val testMailItemJson = "{\"room_no\":\"8709\",\"mb_no\":\"232\",\"unread\":\"0\",\"cnt\":\"94\",\"lastdate\":\"2020-10-21 " +
            "13:28\",\"lastmsg\":\"1234567890123456789012345678901234567890\",\"skin_no\":\"0\",\"img_bg_ios\":\"\",\"img_bg_android\":\"\"}"
        val testUserJson = "{\"mb_no\":\"232\",\"mb_nick\":\"테스터\",\"img\":\"https://cdn.example" +
            "/artist/ed2cab64983ce2614cceee09f7b82aab.jpg\"}"
        val chatIntent = Intent(context, ActMailChat::class.java)
        chatIntent.putExtra("EXTRA_JSON", testMailItemJson)
        chatIntent.putExtra("EXTRA_USER_JSON", testUserJson)
        // Untitled, so this entry is named "ActMailChat" in the list and in the saved favorites.
        list.add(ActItemEntry(null, chatIntent))
        list.add(ActItemEntry(null, Intent(context, ActDialogTest::class.java)))
        list.add(ActItemEntry("구독", Intent(context, ActSubscribe::class.java)))
        list.add(ActItemEntry("내결제내역", Intent(context, ActOrdersJC::class.java)))
        val intent = Intent(context, ActWearOS::class.java)
        // A boolean extra set before the entry is built; the entry keeps this Intent object, so
        // later changes to it would show up in launches too.
        intent.putExtra("EXTRA_IS_TEST", true)
        list.add(ActItemEntry("WearOS", intent))
        val dynamicIntroIntent = Intent(context, ActIntro::class.java)
        dynamicIntroIntent.putExtra("EXTRA_FORCE_INTRO", true)
        dynamicIntroIntent.putExtra("EXTRA_SCHEME", "https://links.example/UcVD")
        list.add(ActItemEntry("dynamiclink intro", dynamicIntroIntent))
        val wordsWebviewIntent = Intent(context, ActWebView::class.java)
        wordsWebviewIntent.putExtra("EXTRA_WEB_URL", "https://app.example/webview/recommend?__internal_webview=bratalia")
        list.add(ActItemEntry("어워드 Webview", wordsWebviewIntent))
        val webviewIntent = Intent(context, ActWebView::class.java)
        webviewIntent.putExtra("EXTRA_WEB_URL", "https://fast.com/?__internal_webview=bratalia")
        list.add(ActItemEntry("WebView", webviewIntent))
        val mainMailIntent = Intent(context, ActMainV2::class.java)
        mainMailIntent.putExtra("EXTRA_START_INDEX", ActMainV2.Tab.MAIL.index)
        list.add(ActItemEntry("메인 메일", mainMailIntent))
        val feedReplyIntent = Intent(context, ActFeedReply::class.java)
        // The stored server flag, true when unset, picks which EXTRA_SEQ the reply screen opens.
        // The choice is made once, when the list is built.
        if (PrefStore.getBoolean(context, "SHARE_IS_PRODUCT_SERVER", true)) {
            feedReplyIntent.putExtra("EXTRA_SEQ", 2286241)
        } else {
            feedReplyIntent.putExtra("EXTRA_SEQ", 1520)
        }
        list.add(ActItemEntry("피드 댓글", feedReplyIntent))
        val playerIntent = Intent(context, ActContentPlayer::class.java)
        playerIntent.putExtra("EXTRA_TYPE", true)
        playerIntent.putExtra("EXTRA_SEQ", 2482)
        // The group number goes under ActContentPlayer's own key constant, while type and seq use
        // plain string keys.
        playerIntent.putExtra(ActContentPlayer.KEY_GROUP_NO, 36)
        list.add(ActItemEntry("공식 미디어플레이", playerIntent))
        val playerIntent2 = Intent(context, ActContentPlayer::class.java)
        playerIntent2.putExtra("EXTRA_TYPE", false)
        playerIntent2.putExtra("EXTRA_SEQ", 2535)
        playerIntent2.putExtra(ActContentPlayer.KEY_GROUP_NO, 35)
        list.add(ActItemEntry("미디어플레이", playerIntent2))
        list.add(ActItemEntry("내컨텐츠", Intent(context, ActMyContent::class.java)))
        val contentReportIntent = Intent(context, ActContentReport::class.java)
        contentReportIntent.putExtra("EXTRA_GROUP_SEQ", 25)
        list.add(ActItemEntry("컨텐츠 제보", contentReportIntent))
        list.add(ActItemEntry(null, Intent(context, ActDeepLinkTest::class.java)))
        list.add(ActItemEntry("탐색", Intent(context, ActExplorer::class.java)))
        list.add(ActItemEntry("로그인", Intent(context, ActLogin::class.java)))
        list.add(ActItemEntry("포토카드", Intent(context, ActPhotoCardMainJC::class.java)))
        list.add(ActItemEntry("Contents play test", Intent(context, com.bratalia.pocketdols.activity.test.ActContentPlayTest::class.java)))
        list.add(ActItemEntry("회원가입", Intent(context, ActSignup::class.java)))
        val deepLinkStreamingIntent = Intent(context, ActDeepLink::class.java)
        deepLinkStreamingIntent.data = Uri.parse("pocketdols://streaming/1")
        list.add(ActItemEntry("라이브 1", deepLinkStreamingIntent))
        val deepLinkStreamingIntent2 = Intent(context, ActDeepLink::class.java)
        deepLinkStreamingIntent2.data = Uri.parse("pocketdols://streaming/2")
        list.add(ActItemEntry("라이브 2", deepLinkStreamingIntent2))
        val deepLinkStreamingIntent3 = Intent(context, ActDeepLink::class.java)
        deepLinkStreamingIntent3.data = Uri.parse("pocketdols://streaming/3")
        list.add(ActItemEntry("라이브 3", deepLinkStreamingIntent3))
        val deepLinkStreamingIntent17 = Intent(context, ActDeepLink::class.java)
        deepLinkStreamingIntent17.data = Uri.parse("https://links.example/2rnx")
        // Its data is an https link, not a custom scheme; ActDeepLink receives either form the
        // same way.
        list.add(ActItemEntry("라이브 17", deepLinkStreamingIntent17))
        val deepLinkSecretMailIntent = Intent(context, ActDeepLink::class.java)
        deepLinkSecretMailIntent.data = Uri.parse("pocketdols://secret/8934")
        list.add(ActItemEntry("시크릿메일 8934 dev1", deepLinkSecretMailIntent))
        list.add(ActItemEntry(null, Intent(context, ActOnBoarding::class.java)))
        val intentMainFeed = Intent(context, ActMainV2::class.java)
        intentMainFeed.putExtra("EXTRA_START_INDEX", ActMainV2.Tab.FEED.index)
        list.add(ActItemEntry("메인 피드", intentMainFeed))
        // The untitled main entry is named "ActMainV2". That keeps it apart from the titled tab
        // entries around it, which open the same class.
        list.add(ActItemEntry(null, Intent(context, ActMainV2::class.java)))
        val intentMainAlarm = Intent(context, ActMainV2::class.java)
        intentMainAlarm.putExtra("EXTRA_START_INDEX", ActMainV2.Tab.ALARM.index)
        list.add(ActItemEntry("메인 푸시", intentMainAlarm))
        val intentMainProfile = Intent(context, ActMainV2::class.java)
        intentMainProfile.putExtra("EXTRA_START_INDEX", ActMainV2.Tab.PROFILE.index)
        list.add(ActItemEntry("메인 프로필", intentMainProfile))
        list.add(ActItemEntry("피드리스트", Intent(context, ActFeedList::class.java).putExtra("EXTRA_SEQ", 8709)))
        list.add(ActItemEntry("그룹 검색", Intent(context, ActSearchGroupJC::class.java).putExtra("EXTRA_TYPE", 0)))
        val intentChatAlbum = Intent(context, ActChatAlbum::class.java)
        intentChatAlbum.putExtra("EXTRA_SEQ", 8709)
        list.add(ActItemEntry("시크릿메일 앨범", intentChatAlbum))
        list.add(ActItemEntry("webview file up/down", Intent(context, ActDeepLink::class.java).setData(Uri.parse("https://www.app.example/webview/filetest.php?__internal_webview=bratalia"))))
        list.add(ActItemEntry(null, Intent(context, ActEvent::class.java)))
        list.add(ActItemEntry(null, Intent(context, ActNotice::class.java)))
        list.add(ActItemEntry(null, Intent(context, ActNoticeMain::class.java)))
        list.add(ActItemEntry("PG 결제", Intent(context, ActDeepLink::class.java).setData(Uri.parse("https://www.app.example/kor/pay.php?&__internal_webview=bratalia"))))
        list.add(ActItemEntry("모멘트", Intent(context, ActMoment::class.java)))
        val partnerWebViewIntent = Intent(context, ActDeepLink::class.java)
        partnerWebViewIntent.data = Uri.parse("https://www.partner.example/webview/wallpaper/?__internal_webview=bratalia")
        list.add(ActItemEntry("내부 웹뷰", partnerWebViewIntent))
        val partnerWebView2Intent = Intent(context, ActDeepLink::class.java)
        partnerWebView2Intent.data = Uri.parse("https://www.partner.example/webview/wallpaper")
        list.add(ActItemEntry("외부 웹뷰", partnerWebView2Intent))
        val partnerWebView3Intent = Intent(context, ActWebView::class.java)
        partnerWebView3Intent.putExtra("EXTRA_WEB_URL", "https://www.partner.example/webview/wallpaper")
        list.add(ActItemEntry("내부 웹뷰에서 외부로", partnerWebView3Intent))
        list.add(ActItemEntry("프로필 수정", Intent(context, ActProfileEditJC::class.java)))
        list.add(ActItemEntry("차단 관리", Intent(context, ActBlockManager::class.java)))
        val webtoonWebViewIntent = Intent(context, ActDeepLink::class.java)
        webtoonWebViewIntent.data = Uri.parse("https://www.app.example/webview/webtoon/?__internal_webview=bratalia")
        list.add(ActItemEntry("내부 웹툰", webtoonWebViewIntent))
        list.add(ActItemEntry("플레이리스트3", Intent(context, ActDeepLink::class.java).setData(Uri.parse("pocketdols://events/playlist/3"))))
        list.add(ActItemEntry("플레이리스트4", Intent(context, ActDeepLink::class.java).setData(Uri.parse("pocketdols://events/playlist/4"))))
        list.add(ActItemEntry("플레이리스트7", Intent(context, ActDeepLink::class.java).setData(Uri.parse("pocketdols://events/playlist/7"))))
        val helpIntent = Intent(context, ActHelp::class.java).putExtra("EXTRA_HELP_IMG_TYPE", 0)
        list.add(ActItemEntry("헬프", helpIntent))
        list.add(ActItemEntry("플레이리스트 추천", Intent(context, ActPlayListAdd::class.java).putExtra("EXTRA_SEQ", 3)))
        // A second entry for ActListViewTest. Its own title keeps its name, and so its grid key,
        // apart from "TEST 리스트".
        list.add(ActItemEntry("FrmTest", Intent(context, ActListViewTest::class.java)))
        val webview4Intent = Intent(context, ActWebView::class.java)
        webview4Intent.putExtra("EXTRA_WEB_URL", "https://short.example/form?__internal_webview=bratalia")
        list.add(ActItemEntry("짧은주소", webview4Intent))
        val webview5Intent = Intent(context, ActWebView::class.java)
        webview5Intent.putExtra("EXTRA_WEB_URL", "https://www.app.example/app/test.php?__internal_webview=bratalia")
        list.add(ActItemEntry("인증연동 Webview", webview5Intent))
        list.add(ActItemEntry(null, Intent(context, com.bratalia.pocketdols.activity.test.ActLoginTest::class.java)))
        list.add(ActItemEntry(null, Intent(context, ActFAQ::class.java)))
        val skinItem = "{\"shop_product_no\":\"48\",\"type\":\"SKIN\",\"price\":\"0\",\"product_name\":\"상품명\",\"img_thumb\":\"https://cdn.example/shop/shop_product_1_thumb.jpg\",\"img_ios\":\"https://cdn.example/shop/shop_product_3.jpg\",\"img_android\":\"https://cdn.example/shop/shop_product_3.jpg\",\"purchase_yn\":\"Y\",\"regdate\":\"2020-06-15\"}"
        // The skin product goes as a JSON string extra; the entry is untitled, so it is named
        // "ActSelectSkin".
        list.add(ActItemEntry(null, Intent(context, ActSelectSkin::class.java).putExtra("EXTRA_PRODUCT_ID_NUMBER", skinItem)))
        // The alarm id is a fixed negative long passed as is.
        list.add(ActItemEntry("알람화면", Intent(context, ActAlarmScreen::class.java).putExtra("EXTRA_ALARM_ID", -1057L)))
        list.add(ActItemEntry("알람설정", Intent(context, ActAlarmAdd::class.java)))
        list.add(ActItemEntry("음악선택", Intent(context, ActSelectSound::class.java)))
        list.add(ActItemEntry("알람목록", Intent(context, ActAlarmList::class.java)))
        val liveVideoIntent2 = Intent(context, ActMedia3VideoPlayer::class.java)
        liveVideoIntent2.putExtra("EXTRA_URL", "https://thaipbs-ujxrch.cdn.byteark.com/live/playlist_1080p/index.m3u8")
        list.add(ActItemEntry("라이브 비디오2", liveVideoIntent2))
        val liveVideoIntent3 = Intent(context, ActMedia3VideoPlayer::class.java)
        liveVideoIntent3.putExtra("EXTRA_URL", "http://news1.live14.com/stream/news1.m3u8")
        list.add(ActItemEntry("라이브 비디오3", liveVideoIntent3))
        // The last entry, and so the last cell of the grid.
        list.add(ActItemEntry("SVG 테스트", Intent(context, ActSVGTest::class.java)))
    }

    /**
     * 즐겨찾기 상태를 뒤집고 즐겨찾기 목록을 다시 저장합니다.
     */
    private fun toggleFavorite(actItem: ActItemEntry, context: Context) {
        // Flips the state first so that getFavoriteItems below already sees the new value. The
        // whole current set is then saved, not just this entry.
        actItem.favoriteState.value = !actItem.favoriteState.value
        saveFavorites(context, getFavoriteItems())
    }

    /**
     * 즐겨찾기 아이템들을 가져옵니다.
     */
    private fun getFavoriteItems(): ArrayList<ActItemEntry> {
        // A copy of the list is filtered, so favorites keep the build order, not the order in
        // which they were starred. For example, starring "SVG 테스트" and then "WearOS" still yields
        // WearOS first.
        return actItems.items.toList().filterTo(ArrayList()) { it.favoriteState.value }
    }

    /**
     * 저장된 즐겨찾기 목록을 불러옵니다.
     */
    fun loadFavoriteNames(context: Context): ArrayList<String> {
        // readString falls back to "", and splitting "" gives one empty piece. "WearOS,SVG 테스트"
        // gives two names.
        val arr = ArrayList(PrefStore.readString(context, "test_login", SHARE_TEST_ACTIVITY_ARRAY, "").split(","))
        // Drops the empty pieces, so nothing stored, or a doubled comma as in "A,,B", yields no
        // blank name.
        arr.removeAll(listOf("", null))
        return arr
    }

    /**
     * The favorites panel. It fills the shared list when empty, marks stored favorites, and shows
     * a title bar with either "EMPTY" or the starred rows.
     */
    @Composable
    fun ActScreenContent(modifier: Modifier) {
        val context = LocalContext.current
        // 목록이 비어 있으면 처음 한 번 채운다.
        // Filled only while empty, so recomposition does not add the entries a second time.
        if (actItems.rememberItems().isEmpty()) {
            // This is the only place entries are added, so the full grid has nothing to show until
            // this panel has been composed once.
            buildActivityItems(context)
        }
        // 저장된 즐겨찾기 이름과 같은 아이템을 즐겨찾기로 표시한다.
        for (it in loadFavoriteNames(context)) {
            // Runs on every composition and only ever sets the flag true. A stored name that
            // matches no entry is ignored, and every entry with that name is marked.
            actItems.items.toList().filter { item -> item.name == it }.forEach { item -> item.favoriteState.value = true }
        }

        // The caller's modifier goes on the outer column only; the inner parts use their own.
        Column(modifier = modifier) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The divider and the title share a centred box. The title's black background
                // hides the line behind the text, so the line looks split.
                HorizontalDivider(thickness = 1.dp, color = Color.White)
                // The title is fixed text; tapping it sets expanded to true.
                // 4dp padding on the left and right only, none above or below.
                CText(
                    text = "ACTIVITY",
                    modifier = Modifier
                        .background(Color.Black)
                        .padding(horizontal = 4.dp)
                        .clickable { expanded = true },
                    color = Color.White,
                    fontSize = 18.dp2sp(),
                    textAlign = TextAlign.Center,
                )
            }
            // Recomputed on each composition. Because it reads each entry's favoriteState,
            // starring or unstarring a row redraws this panel.
            val favoriteItems = getFavoriteItems()
            if (favoriteItems.isEmpty()) {
                CText(
                    text = "EMPTY",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 20.dp2sp(),
                    textAlign = TextAlign.Center,
                )
            } else {
                // 8dp top padding only; rows are spaced 4dp apart by the arrangement. With no key
                // function, rows are tracked by position.
                LazyColumn(
                    modifier = Modifier.padding(top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Each favorite gets the same row as in the grid, so its bookmark can unstar
                    // it from here.
                    items(favoriteItems) { ActItemRow(it) }
                }
            }
        }
    }

    /**
     * One entry's row: name, optional class-name line and bookmark button. The favorites list and
     * the grid both draw it.
     */
    @Composable
    fun ActItemRow(actItem: ActItemEntry) {
        val context = LocalContext.current
        // The click sits after the start padding, so the padded strip is not clickable, while the
        // bookmark button inside handles its own taps.
        Row(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(6.dp))
                .padding(start = 8.dp)
                .clickable {
                    // putExtra writes into the entry's own Intent, so the EXTRA_IS_DIRECT flag
                    // stays set on it for every later launch.
                    context.startActivity(actItem.intent.putExtra("EXTRA_IS_DIRECT", true))
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets the text column take all width left over after the fixed 30dp
            // button.
            Column(modifier = Modifier.weight(1f).padding(end = 4.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Single line with ellipsis, so a long Korean title does not push the bookmark
                    // out of the row.
                    CText(
                        text = actItem.name,
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF666666),
                        fontSize = 10.dp2sp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // 표시 이름이 클래스명과 다르면 클래스명을 한 줄 더 보여준다.
                // For example, title "WearOS" with class ActWearOS shows a second line, "ActWearOS".
                // An untitled entry's name already equals the class name, so it shows one line. With
                // no component no second line is drawn.
                val className = actItem.intent.component?.className?.substringAfterLast(".")
                // The null check comes second, but a null className already differs from any
                // non-null name, so the second test alone keeps null out.
                if (actItem.name != className && className != null) {
                    CText(
                        text = className,
                        color = Color(0xFF666666),
                        fontSize = 10.dp2sp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // Reads the state here so a toggle redraws only this icon's row. The drawable ids come
            // from the app's resources.
            val iconRes = if (actItem.favoriteState.value) R.drawable.ic_bookmark else R.drawable.ic_bookmark_off
            // 30dp button around the 20dp icon.
            IconButton(onClick = { toggleFavorite(actItem, context) }, modifier = Modifier.size(30.dp)) {
                // Color.Unspecified keeps the drawable's own colours instead of tinting it.
                Icon(painter = painterResource(iconRes), contentDescription = "", modifier = Modifier.size(20.dp), tint = Color.Unspecified)
            }
        }
    }

    /**
     * SearchBar with query, active and onActiveChange is an experimental Material3 API, hence the
     * opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun AllActListContent(modifier: Modifier) {
        // Nothing is drawn, and no state is read below, while the grid is closed.
        if (!expanded) return
        // Reads the holder's list the same way ActScreenContent does, so the grid sees what that
        // panel built.
        val itemList = actItems.rememberItems()
        // The dark rounded panel is applied over the caller's modifier, so the caller's sizing
        // comes first.
        Column(modifier = modifier.background(Color(0xFF2A2A2A), RoundedCornerShape(6.dp))) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A fixed header label; the grid's name is not tied to the title text above.
                CText(text = "Activity", color = Color.White, fontSize = 12.dp2sp())
                // Closing sets expanded false; the next pass draws nothing.
                IconButton(onClick = { expanded = false }) {
                    Icon(Icons.Default.KeyboardArrowUp, contentDescription = null, tint = Color.White)
                }
            }
            // Without entries no search bar is shown at all, only the header row with its close
            // button.
            if (itemList.isNotEmpty()) {
                // The query, submit and active callbacks all write back into this screen's state;
                // the bar holds none of its own. Submitting a query keeps the bar active.
                SearchBar(
                    query = searchQuery,
                    onQueryChange = { searchQuery = it },
                    onSearch = { showAll = true },
                    active = showAll,
                    onActiveChange = { showAll = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("Search") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    trailingIcon = {
                        if (searchQuery.isNotEmpty()) {
                            // The clear icon shows only while there is text, and clearing brings
                            // back the full unfiltered list.
                            Icon(
                                Icons.Default.Close,
                                contentDescription = null,
                                modifier = Modifier.clickable { searchQuery = "" },
                                tint = Color.White,
                            )
                        }
                    },
                    colors = SearchBarDefaults.colors(
                        containerColor = Color.Transparent,
                        inputFieldColors = SearchBarDefaults.inputFieldColors(
                            focusedTextColor = Color.White,
                            focusedPlaceholderColor = Color.White,
                            unfocusedPlaceholderColor = Color.White,
                        ),
                    ),
                ) {
                    // 검색어가 비어 있으면 전체 목록을 보여준다.
                    // An empty query passes the observed list itself; any other query builds a
                    // filtered copy. For example, "vote" keeps five entries: ActVoteMain, two
                    // ActVoteDetail and two ActVoteJoin.
                    val filteredList = if (searchQuery.isEmpty()) itemList else itemList.filter { it.matchesSearch(searchQuery) }
                    // Two fixed columns, whatever the screen width, with 4dp between cells both
                    // ways.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Keys must be distinct within one grid, so each shown name must be unique.
                        items(filteredList, key = { it.name }) { ActItemRow(it) }
                    }
                }
            }
        }
    }

    /**
     * Holds the one preference key, shared by the save and load paths so the two cannot drift
     * apart.
     */
    companion object {
        // 즐겨찾기 목록을 저장하는 키
        private const val SHARE_TEST_ACTIVITY_ARRAY = "SHARE_TEST_ACTIVITY_ARRAY"
    }
}
