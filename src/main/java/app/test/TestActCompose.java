/*
 * Builds a developer launcher screen in Jetpack Compose around one shared list, actItems, of
 * ActItemEntry values that pair a label with a ready Intent. ActScreenContent fills the list on
 * its first composition, re-marks entries named in a comma-joined string kept in PrefStore and
 * lists the favourites in a LazyColumn. AllActListContent draws only while expanded is true; once
 * the list has entries it adds a SearchBarKt.a call whose content is a two-column grid filtered by
 * searchQuery. ActItemRow draws every entry: its callbacks launch the Intent or flip favoriteState
 * and rewrite the saved names.
 */
package app.test;

import A.GridCells;
import A.LazyGridDslKt;
import A.LazyGridScope;

import billing.BuyStartIndex;

import app.support.PrefStore;

import F.RoundedCornerShapeKt;

import F0.MeasurePolicy;

import Fb.Function0;
import Fb.Function1;
import Fb.Function2;
import Fb.Function3;

import Gb.Intrinsics;

import H0.ComposeUiNode;

import O.Icons;

import Pb.StringsKt;

import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;
import compose.ItemStateList;

import T.DividerKt;
import T.IconButtonKt;
import T.IconKt;
import T.SearchBarColors;
import T.SearchBarDefaults;
import T.SearchBarKt;

import W.ComposablesKt;
import W.Composer;
import W.ComposerKt;
import W.CompositionLocalMap;
import W.MutableState;
import W.RecomposeScopeImplKt;
import W.ScopeUpdateScope;
import W.SnapshotStateKt;
import W.Updater;

import Z0.TextAlign;
import Z0.TextOverflow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import b1.Dp;

import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.activity.ActFAQ;
import com.bratalia.pocketdols.activity.ActHelp;
import com.bratalia.pocketdols.activity.ActIntro;
import com.bratalia.pocketdols.activity.ActMedia3VideoPlayer;
import com.bratalia.pocketdols.activity.ActOnBoarding;
import com.bratalia.pocketdols.activity.ActSearchGroupJC;
import com.bratalia.pocketdols.activity.ActShortsList;
import com.bratalia.pocketdols.activity.ActWebView;
import com.bratalia.pocketdols.activity.mypage.ActBlockManager;
import com.bratalia.pocketdols.activity.mypage.ActPartnershipReport;
import com.bratalia.pocketdols.activity.mypage.ActReport;
import com.bratalia.pocketdols.activity.mypage.ActReportList;
import com.bratalia.pocketdols.activity.mypage.ActWearOS;
import com.bratalia.pocketdols.activity.test.ActCacheFileTreeJC;
import com.bratalia.pocketdols.activity.test.ActContentPlayTest;
import com.bratalia.pocketdols.activity.test.ActDeepLinkTest;
import com.bratalia.pocketdols.activity.test.ActDialogTest;
import com.bratalia.pocketdols.activity.test.ActImageTest;
import com.bratalia.pocketdols.activity.test.ActImageViwerTest;
import com.bratalia.pocketdols.activity.test.ActListViewTest;
import com.bratalia.pocketdols.activity.test.ActLoginTest;
import com.bratalia.pocketdols.activity.test.ActPurchaseSubTest;
import com.bratalia.pocketdols.activity.test.ActSVGTest;
import com.bratalia.pocketdols.alarm.ActAlarmAdd;
import com.bratalia.pocketdols.alarm.ActAlarmList;
import com.bratalia.pocketdols.alarm.ActAlarmScreen;
import com.bratalia.pocketdols.alarm.ActSelectSound;
import com.bratalia.pocketdols.chat.ActChatAlbum;
import com.bratalia.pocketdols.chat.ActMailChat;
import com.bratalia.pocketdols.chat.ActMoment;
import com.bratalia.pocketdols.contents.ActContentPlayer;
import com.bratalia.pocketdols.contents.report.ActContentReport;
import com.bratalia.pocketdols.contents.report.ActMyContent;
import com.bratalia.pocketdols.event.photocard.ActPhotoCardMainJC;
import com.bratalia.pocketdols.event.playlist.ActPlayListAdd;
import com.bratalia.pocketdols.feed.ActFeedList;
import com.bratalia.pocketdols.feed.ActFeedReply;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.ActSignup;
import com.bratalia.pocketdols.main.ActExplorer;
import com.bratalia.pocketdols.main.ActMainV2;
import com.bratalia.pocketdols.notice.ActEvent;
import com.bratalia.pocketdols.notice.ActNotice;
import com.bratalia.pocketdols.notice.ActNoticeMain;
import com.bratalia.pocketdols.profile.ActProfileEditJC;
import com.bratalia.pocketdols.purchase.ActItemShopJC;
import com.bratalia.pocketdols.purchase.ActOrdersJC;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;
import com.bratalia.pocketdols.purchase.buy.ActSubscribe;
import com.bratalia.pocketdols.skinshop.ActSelectSkin;
import com.bratalia.pocketdols.vote.ActVoteDetail;
import com.bratalia.pocketdols.vote.ActVoteJoin;
import com.bratalia.pocketdols.vote.ActVoteMain;

import e0.ComposableLambdaKt;

import app.util.intset.SnapshotStateList;

import jobs.holder.Alignment;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.layout.JsonBuilder;

import p0.Color;
import p0.ColorKt;

import rb.Unit;

import sb.CollectionsKt;

import v0.ImageVector;

import y.Arrangement;
import y.ColumnKt;
import y.ColumnScope;
import y.ColumnScopeInstance;
import y.RowKt;
import y.RowScope;
import y.RowScopeInstance;

import z.LazyDslKt;
import z.LazyListScope;

/**
 * 테스트용 Activity 화면 목록을 Compose로 구현한 화면입니다.
 * 
 * <p>즐겨찾기한 Activity 목록과 검색 가능한 전체 Activity 목록을 보여줍니다.</p>
 */
public final class TestActCompose {

    /**
     * 액티비티 아이템 데이터 클래스
     */
    public static final class ActItemEntry {
        /**
         * 버튼에 표시되고 싶은 텍스트를 입력합니다. null이면 intent의 클래스명을 자동으로 사용합니다.
         */
		 private final String title;

        /**
         * Held by reference and launched as is; launchDirect adds an extra to this same Intent
         * object each time it runs.
         */
        private Intent intent;
        /**
         * The label shown in the row, the grid key, the saved favourite name and the first search
         * target; it is fixed in the constructor.
         */
        private String name;

        /**
         * Starts false. ActScreenContent sets it true for saved names and toggleFavorite flips it;
         * composables that read it redraw when it changes.
         */
        private MutableState<Boolean> favoriteState;

        /**
         * name is title when title is non-null, even if empty. Otherwise it is the text after the
         * last dot of the component class name: a class ending in .ActImageTest gives
         * ActImageTest, and an Intent with no component gives UNKNOWN. intent must be non-null,
         * since hashCode and matchesSearch use it whatever the title.
         */
        public ActItemEntry(String title, Intent intent) {
            this.title = title;
            this.intent = intent;
            this.favoriteState = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);

            if (title != null) {
                this.name = title;
            } else {
                ComponentName componentName = intent.getComponent();
                String className = componentName != null ? componentName.getClassName() : null;
                // substringAfterLast returns the whole class name when it contains no dot.
                String simpleName = className != null ? StringsKt.substringAfterLast$default(className, ".", null, 2, null) : null;
                this.name = simpleName != null ? simpleName : "UNKNOWN";
            }
        }

        public Intent getIntent() {
            return intent;
        }

        public String getName() {
            return name;
        }

        public MutableState<Boolean> getFavoriteState() {
            return favoriteState;
        }

        // 검색 필터링을 위한 메서드
        public boolean matchesSearch(String search) {
            // Both sides are lower-cased with Locale.ROOT, so case is ignored the same way on
            // every device. A non-empty name is tested first, then the simple class name. Example:
            // the query vote is not in the title 투표 메인, but it is in actvotemain from ActVoteMain,
            // so that entry matches.
            String name = getName();
            // An empty name goes straight to the class-name test; search must be non-null whenever
            // it is reached.
            if (name.length() > 0 && StringsKt.contains$default(name.toLowerCase(Locale.ROOT), search.toLowerCase(Locale.ROOT), false, 2, null)) {
                return true;
            }

            // An Intent without a component can match on its name only.
            ComponentName componentName = intent.getComponent();
            String componentClassName = componentName != null ? componentName.getClassName() : null;
            String className = componentClassName != null ? StringsKt.substringAfterLast$default(componentClassName, ".", null, 2, null) : null;
            if (className != null && StringsKt.contains$default(className.toLowerCase(Locale.ROOT), search.toLowerCase(Locale.ROOT), false, 2, null)) {
                return true;
            }

            // A query found in neither string drops the entry from the grid.
            return false;
        }

        @Override
        public String toString() {
            // The text holds only the name and the current favourite flag; the Intent is left out.
            JsonBuilder builder = new JsonBuilder(null, 1, null);
			return builder
            	.addString("name", name)
            	.addBoolean("isFavorite", (Boolean) favoriteState.getValue())
            	.getJson()
            	.toString();
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses title and intent only, so favoriteState and the derived name play no
            // part; two null titles leave the intents to decide.
            if (this == o) return true;
            if (!(o instanceof ActItemEntry)) return false;
            ActItemEntry other = (ActItemEntry) o;
            if (!Intrinsics.areEqual(title, other.title)) return false;
            if (!Intrinsics.areEqual(intent, other.intent)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: a null title counts as 0, giving 31 times the title hash
            // plus the intent hash. intent must be non-null here.
            int result = title == null ? 0 : title.hashCode();
            result = 31 * result + intent.hashCode();
            return result;
        }
    }

    /**
     * The single list every composable reads. ActScreenContent fills it through add, the
     * composables read it through observe, and getFavoriteItems and the favourite restore loop
     * read it through toList.
     */
    private final ItemStateList actItems = new ItemStateList();

    /**
     * Read by AllActListContent through getExpanded. It starts false, so the full list is hidden.
     * openAllActList sets it true and closeAllActList sets it false.
     */
    private final MutableState<Boolean> expanded = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);

    /**
     * The current search text. An empty string means the grid shows every entry, and the clear
     * icon appears only when it is non-empty.
     */
    private final MutableState<String> searchQuery = SnapshotStateKt.mutableStateOf$default("", null, 2, null);

    /**
     * Passed to SearchBarKt.a as the active flag. It starts true, is set true by onSearch and
     * follows each value onActiveChange receives.
     */
    private final MutableState<Boolean> showAll = SnapshotStateKt.mutableStateOf$default(Boolean.TRUE, null, 2, null);

    public final boolean getExpanded() {
        return (Boolean)expanded.getValue();
    }

    public final void setExpanded(boolean value) {
        expanded.setValue(value);
    }

    private final String getSearchQuery() {
        return (String)searchQuery.getValue();
    }

    private final void setSearchQuery(String value) {
        searchQuery.setValue(value);
    }

    private final boolean getShowAll() {
        return (Boolean)showAll.getValue();
    }

    private final void setShowAll(boolean value) {
        showAll.setValue(value);
    }

    // 즐겨찾기 목록을 저장하는 키
    private static final String SHARE_TEST_ACTIVITY_ARRAY = "SHARE_TEST_ACTIVITY_ARRAY";

    /**
     * Activity 즐겨찾기 목록을 저장합니다.
     */
    private final void saveFavorites(Context context, ArrayList<ActItemEntry> favoriteItems) {
        
        // 아이템 이름을 저장한다.
        ArrayList<String> arr = new ArrayList<>();
        // Names are stored rather than Intents, so a favourite is restored after a rebuild by
        // matching names.
        for (ActItemEntry item : favoriteItems) {
            arr.add(item.getName());
        }
        // Logs the same comma-joined string that is written below.
        Logger.INSTANCE.debug("DEV_TEST_saveTestFavoriteAct " + CollectionsKt.joinToString$default(arr, ",", null, null, 0, null, null, 62, null));
        // Overwrites the stored value with the full current set: favourites named A and B give
        // A,B. An empty set writes an empty string, which loadFavoriteNames turns back into no
        // names.
        PrefStore.instance.writeString(context, "test_login", SHARE_TEST_ACTIVITY_ARRAY, CollectionsKt.joinToString$default(arr, ",", null, null, 0, null, null, 62, null));
    }

    /**
     * 초기 Activity 목록을 설정합니다.
     */
    private final void buildActivityItems(Context context) {
        // Entries reach the grid in the order they are added here. Every name must stay distinct,
        // because gridContent uses names as lazy grid keys and Compose rejects a key used twice in
        // one lazy layout.
        actItems.add(new ActItemEntry("출석이벤트", new Intent(context, ActDeepLink.class).setData(Uri.parse("pocketdols://events/attend/roulette/1"))));
        actItems.add(new ActItemEntry("뽑기이벤트", new Intent(context, ActDeepLink.class).setData(Uri.parse("pocketdols://events/lots/2"))));
        actItems.add(new ActItemEntry("캐시폴더 리스트", new Intent(context, ActCacheFileTreeJC.class)));
        actItems.add(new ActItemEntry("쇼츠영상리스트", new Intent(context, ActShortsList.class)));
        actItems.add(new ActItemEntry("TEST 리스트", new Intent(context, ActListViewTest.class)));
        // This entry and the vote purchase entry below open the same screen. They differ only in
        // the start index read from BuyStartIndex when the list is built.
        actItems.add(new ActItemEntry("포켓 구매", new Intent(context, ActBuyInapp.class).putExtra("EXTRA_START_INDEX", BuyStartIndex.getStartIndex())));
        actItems.add(new ActItemEntry("제휴 문의", new Intent(context, ActPartnershipReport.class)));
        actItems.add(new ActItemEntry("투표 메인", new Intent(context, ActVoteMain.class)));
        actItems.add(new ActItemEntry("투표 잼 구매", new Intent(context, ActBuyInapp.class).putExtra("EXTRA_START_INDEX", BuyStartIndex.getStartIndexAlt())));
        // The supporter and ranking entries here and below share targets and differ only in their
        // EXTRA_SEQ values.
        actItems.add(new ActItemEntry("투표 서포터즈", new Intent(context, ActVoteDetail.class).putExtra("EXTRA_SEQ", 5)));
        actItems.add(new ActItemEntry("투표 랭킹", new Intent(context, ActVoteDetail.class).putExtra("EXTRA_SEQ", 6)));
        actItems.add(new ActItemEntry("투표 서포터즈 참여", new Intent(context, ActVoteJoin.class).putExtra("EXTRA_SEQ", 5)));
        actItems.add(new ActItemEntry("투표 랭킹 참여", new Intent(context, ActVoteJoin.class).putExtra("EXTRA_SEQ", 6)));
        actItems.add(new ActItemEntry("ImageViewerTest", new Intent(context, ActImageViwerTest.class)));
        actItems.add(new ActItemEntry("문의하기", new Intent(context, ActReport.class)));
        actItems.add(new ActItemEntry("문의목록", new Intent(context, ActReportList.class)));
        actItems.add(new ActItemEntry("채팅샵", new Intent(context, ActItemShopJC.class)));
        actItems.add(new ActItemEntry("내가쓴피드", new Intent(context, ActFeedList.class).putExtra("EXTRA_TYPE", 2)));
        actItems.add(new ActItemEntry("이벤트응모", new Intent(context, ActDeepLink.class).setData(Uri.parse("pocketdols://events/photo/4"))));
        // A local file path and an edit flag are passed as plain extras.
        actItems.add(new ActItemEntry("동영상 자르기", new Intent(context, ActMedia3VideoPlayer.class).putExtra("EXTRA_URL","file:///storage/emulated/0/DCIM/short_28.mp4").putExtra("EXTRA_IS_VIDEO_EDIT",true)));
        // Built with a null title, so its name and grid key are ActImageTest.
        actItems.add(new ActItemEntry(null, new Intent(context, ActImageTest.class)));
        actItems.add(new ActItemEntry("[구독 테스트]", new Intent(context, ActPurchaseSubTest.class)));
        // The chat entry gets fixed room and user JSON strings as extras instead of loaded data.
        String testMailItemJson = "{\"room_no\":\"8709\",\"mb_no\":\"232\",\"unread\":\"0\",\"cnt\":\"94\",\"lastdate\":\"2020-10-21 " +
				"13:28\",\"lastmsg\":\"1234567890123456789012345678901234567890\",\"skin_no\":\"0\",\"img_bg_ios\":\"\",\"img_bg_android\":\"\"}";
		String testUserJson = "{\"mb_no\":\"232\",\"mb_nick\":\"테스터\",\"img\":\"https://cdn.example" +
				"/artist/ed2cab64983ce2614cceee09f7b82aab.jpg\"}";
		Intent chatIntent = new Intent(context, ActMailChat.class);
		chatIntent.putExtra("EXTRA_JSON", testMailItemJson);
		chatIntent.putExtra("EXTRA_USER_JSON",testUserJson);
        // Null title, so this entry is named ActMailChat.
        actItems.add(new ActItemEntry(null, chatIntent));
        actItems.add(new ActItemEntry(null, new Intent(context, ActDialogTest.class)));
        actItems.add(new ActItemEntry("구독", new Intent(context, ActSubscribe.class)));
        actItems.add(new ActItemEntry("내결제내역", new Intent(context, ActOrdersJC.class)));
        
        Intent intent = new Intent(context, ActWearOS.class);
        // EXTRA_IS_TEST marks this launch as a test.
        intent.putExtra("EXTRA_IS_TEST", true);
        actItems.add(new ActItemEntry("WearOS", intent));
        
        Intent dynamicIntroIntent = new Intent(context, ActIntro.class);
        // A forced-intro flag is combined with a link passed in EXTRA_SCHEME.
        dynamicIntroIntent.putExtra("EXTRA_FORCE_INTRO", true);
        dynamicIntroIntent.putExtra("EXTRA_SCHEME", "https://links.example/UcVD");
        actItems.add(new ActItemEntry("dynamiclink intro", dynamicIntroIntent));
        
        Intent wordsWebviewIntent = new Intent(context, ActWebView.class);
        wordsWebviewIntent.putExtra("EXTRA_WEB_URL", "https://app.example/webview/recommend?__internal_webview=bratalia");
        actItems.add(new ActItemEntry("어워드 Webview", wordsWebviewIntent));
        
        Intent webviewIntent = new Intent(context, ActWebView.class);
        webviewIntent.putExtra("EXTRA_WEB_URL", "https://fast.com/?__internal_webview=bratalia");
        actItems.add(new ActItemEntry("WebView", webviewIntent));
        
        Intent mainMailIntent = new Intent(context, ActMainV2.class);
        // The index from ActMainV2.Tab picks the starting tab; the feed, alarm and profile entries
        // below do the same with other tabs.
        mainMailIntent.putExtra("EXTRA_START_INDEX", ActMainV2.Tab.MAIL.getIndex());
        actItems.add(new ActItemEntry("메인 메일", mainMailIntent));
        
        Intent feedReplyIntent = new Intent(context, ActFeedReply.class);
        // The sequence depends on the SHARE_IS_PRODUCT_SERVER preference as read at build time,
        // and it counts as true when unset. The list is built only while empty, so changing the
        // preference later leaves this extra as it was.
        if(PrefStore.instance.getBoolean(context, "SHARE_IS_PRODUCT_SERVER", true)) {
            feedReplyIntent.putExtra("EXTRA_SEQ", 2286241);
        }else {
            feedReplyIntent.putExtra("EXTRA_SEQ", 1520);
        }
        actItems.add(new ActItemEntry("피드 댓글", feedReplyIntent));
        

        Intent playerIntent = new Intent(context, ActContentPlayer.class);
        playerIntent.putExtra("EXTRA_TYPE", true);
        playerIntent.putExtra("EXTRA_SEQ", 2482);
        // The group-number key comes from ActContentPlayer.Companion. The two player entries
        // differ in type flag, sequence and group number.
        playerIntent.putExtra(ActContentPlayer.Companion.getGroupNoKey(), 36);
        actItems.add(new ActItemEntry("공식 미디어플레이", playerIntent));
        
        Intent playerIntent2 = new Intent(context, ActContentPlayer.class);
        playerIntent2.putExtra("EXTRA_TYPE", false);
        playerIntent2.putExtra("EXTRA_SEQ", 2535);
        playerIntent2.putExtra(ActContentPlayer.Companion.getGroupNoKey(), 35);
        actItems.add(new ActItemEntry("미디어플레이", playerIntent2));

        actItems.add(new ActItemEntry("내컨텐츠", new Intent(context, ActMyContent.class)));
        Intent contentReportIntent = new Intent(context, ActContentReport.class);
        contentReportIntent.putExtra("EXTRA_GROUP_SEQ", 25);
        actItems.add(new ActItemEntry("컨텐츠 제보", contentReportIntent));

        // Null title: named ActDeepLinkTest.
        actItems.add(new ActItemEntry(null, new Intent(context, ActDeepLinkTest.class)));
        actItems.add(new ActItemEntry("탐색", new Intent(context, ActExplorer.class)));
        actItems.add(new ActItemEntry("로그인", new Intent(context, ActLogin.class)));
        actItems.add(new ActItemEntry("포토카드", new Intent(context, ActPhotoCardMainJC.class)));
        actItems.add(new ActItemEntry("Contents play test", new Intent(context, ActContentPlayTest.class)));
        actItems.add(new ActItemEntry("회원가입", new Intent(context, ActSignup.class)));
        
        Intent deepLinkStreamingIntent = new Intent(context, ActDeepLink.class);
        deepLinkStreamingIntent.setData(Uri.parse("pocketdols://streaming/1"));
        actItems.add(new ActItemEntry("라이브 1", deepLinkStreamingIntent));
        
        Intent deepLinkStreamingIntent2 = new Intent(context, ActDeepLink.class);
        deepLinkStreamingIntent2.setData(Uri.parse("pocketdols://streaming/2"));
        actItems.add(new ActItemEntry("라이브 2", deepLinkStreamingIntent2));
        
        Intent deepLinkStreamingIntent3 = new Intent(context, ActDeepLink.class);
        deepLinkStreamingIntent3.setData(Uri.parse("pocketdols://streaming/3"));
        actItems.add(new ActItemEntry("라이브 3", deepLinkStreamingIntent3));
        
        // Unlike the three streaming entries above, this one hands an https link as data to the
        // same deep-link screen.
        Intent deepLinkStreamingIntent17 = new Intent(context, ActDeepLink.class);
        deepLinkStreamingIntent17.setData(Uri.parse("https://links.example/2rnx"));
        actItems.add(new ActItemEntry("라이브 17", deepLinkStreamingIntent17));


        Intent deepLinkSecretMailIntent = new Intent(context, ActDeepLink.class);
        deepLinkSecretMailIntent.setData(Uri.parse("pocketdols://secret/8934"));
        actItems.add(new ActItemEntry("시크릿메일 8934 dev1", deepLinkSecretMailIntent));
        
        // Null title: named ActOnBoarding.
        actItems.add(new ActItemEntry(null, new Intent(context, ActOnBoarding.class)));
        
        Intent intentMainFeed = new Intent(context, ActMainV2.class);
        intentMainFeed.putExtra("EXTRA_START_INDEX", ActMainV2.Tab.FEED.getIndex());
        actItems.add(new ActItemEntry("메인 피드", intentMainFeed));
        
        // Null title and no start index: named ActMainV2, distinct from the titled tab entries
        // around it.
        actItems.add(new ActItemEntry(null, new Intent(context, ActMainV2.class)));
        
        Intent intentMainAlarm = new Intent(context, ActMainV2.class);
        intentMainAlarm.putExtra("EXTRA_START_INDEX", ActMainV2.Tab.ALARM.getIndex());
        actItems.add(new ActItemEntry("메인 푸시", intentMainAlarm));
        
        Intent intentMainProfile = new Intent(context, ActMainV2.class);
        intentMainProfile.putExtra("EXTRA_START_INDEX", ActMainV2.Tab.PROFILE.getIndex());
        actItems.add(new ActItemEntry("메인 프로필", intentMainProfile));

        actItems.add(new ActItemEntry("피드리스트", new Intent(context, ActFeedList.class).putExtra("EXTRA_SEQ", 8709)));

        actItems.add(new ActItemEntry("그룹 검색", new Intent(context, ActSearchGroupJC.class).putExtra("EXTRA_TYPE", 0)));
        Intent intentChatAlbum = new Intent(context, ActChatAlbum.class);
        intentChatAlbum.putExtra("EXTRA_SEQ", 8709);
        actItems.add(new ActItemEntry("시크릿메일 앨범", intentChatAlbum));
        actItems.add(new ActItemEntry("webview file up/down", new Intent(context, ActDeepLink.class).setData(Uri.parse("https://www.app.example/webview/filetest.php?__internal_webview=bratalia"))));
        // This entry and the two notice entries below have null titles, so they are named
        // ActEvent, ActNotice and ActNoticeMain.
        actItems.add(new ActItemEntry(null, new Intent(context, ActEvent.class)));

        actItems.add(new ActItemEntry(null, new Intent(context, ActNotice.class)));
        actItems.add(new ActItemEntry(null, new Intent(context, ActNoticeMain.class)));

        actItems.add(new ActItemEntry("PG 결제", new Intent(context, ActDeepLink.class).setData(Uri.parse("https://www.app.example/kor/pay.php?&__internal_webview=bratalia"))));
        actItems.add(new ActItemEntry("모멘트", new Intent(context, ActMoment.class)));
        
        // Three variants of one page follow. The first goes through the deep-link screen with the
        // internal-webview query, the second without it, and the third loads in ActWebView
        // directly.
        Intent partnerWebViewIntent = new Intent(context, ActDeepLink.class);
        partnerWebViewIntent.setData(Uri.parse("https://www.partner.example/webview/wallpaper/?__internal_webview=bratalia")); 
        actItems.add(new ActItemEntry("내부 웹뷰", partnerWebViewIntent));
        
        Intent partnerWebView2Intent = new Intent(context, ActDeepLink.class);
        partnerWebView2Intent.setData(Uri.parse("https://www.partner.example/webview/wallpaper"));
        actItems.add(new ActItemEntry("외부 웹뷰", partnerWebView2Intent));
        
        Intent partnerWebView3Intent = new Intent(context, ActWebView.class);
        partnerWebView3Intent.putExtra("EXTRA_WEB_URL", "https://www.partner.example/webview/wallpaper");
        actItems.add(new ActItemEntry("내부 웹뷰에서 외부로", partnerWebView3Intent));
        actItems.add(new ActItemEntry("프로필 수정", new Intent(context, ActProfileEditJC.class)));
        actItems.add(new ActItemEntry("차단 관리", new Intent(context, ActBlockManager.class)));

        Intent webtoonWebViewIntent = new Intent(context, ActDeepLink.class);
        webtoonWebViewIntent.setData(Uri.parse("https://www.app.example/webview/webtoon/?__internal_webview=bratalia"));
        actItems.add(new ActItemEntry("내부 웹툰", webtoonWebViewIntent));
        
        actItems.add(new ActItemEntry("플레이리스트3", new Intent(context, ActDeepLink.class).setData(Uri.parse("pocketdols://events/playlist/3"))));
        actItems.add(new ActItemEntry("플레이리스트4", new Intent(context, ActDeepLink.class).setData(Uri.parse("pocketdols://events/playlist/4"))));
        actItems.add(new ActItemEntry("플레이리스트7", new Intent(context, ActDeepLink.class).setData(Uri.parse("pocketdols://events/playlist/7"))));
        
        Intent helpIntent = new Intent(context, ActHelp.class).putExtra("EXTRA_HELP_IMG_TYPE", 0);
        actItems.add(new ActItemEntry("헬프", helpIntent));
        actItems.add(new ActItemEntry("플레이리스트 추천", new Intent(context, ActPlayListAdd.class).putExtra("EXTRA_SEQ", 3)));

        // Opens the same screen as the TEST 리스트 entry under another name, so the two keys stay
        // distinct.
        actItems.add(new ActItemEntry("FrmTest", new Intent(context, ActListViewTest.class)));
        Intent webview4Intent = new Intent(context, ActWebView.class);
        webview4Intent.putExtra("EXTRA_WEB_URL", "https://short.example/form?__internal_webview=bratalia");
        actItems.add(new ActItemEntry("짧은주소", webview4Intent));
        
        Intent webview5Intent = new Intent(context, ActWebView.class);
        webview5Intent.putExtra("EXTRA_WEB_URL", "https://www.app.example/app/test.php?__internal_webview=bratalia");
        actItems.add(new ActItemEntry("인증연동 Webview", webview5Intent));

        // Null titles: named ActLoginTest and ActFAQ.
        actItems.add(new ActItemEntry(null, new Intent(context, ActLoginTest.class)));
        actItems.add(new ActItemEntry(null, new Intent(context, ActFAQ.class)));

        String skinItem = "{\"shop_product_no\":\"48\",\"type\":\"SKIN\",\"price\":\"0\",\"product_name\":\"상품명\",\"img_thumb\":\"https://cdn.example/shop/shop_product_1_thumb.jpg\",\"img_ios\":\"https://cdn.example/shop/shop_product_3.jpg\",\"img_android\":\"https://cdn.example/shop/shop_product_3.jpg\",\"purchase_yn\":\"Y\",\"regdate\":\"2020-06-15\"}";
        // Null title: named ActSelectSkin; the product JSON string goes in as an extra.
        actItems.add(new ActItemEntry(null, new Intent(context, ActSelectSkin.class).putExtra("EXTRA_PRODUCT_ID_NUMBER", skinItem)));

        // The alarm id is passed as a long extra.
        actItems.add(new ActItemEntry("알람화면", new Intent(context, ActAlarmScreen.class).putExtra("EXTRA_ALARM_ID", -1057L)));
        actItems.add(new ActItemEntry("알람설정", new Intent(context, ActAlarmAdd.class)));
        actItems.add(new ActItemEntry("음악선택", new Intent(context, ActSelectSound.class)));
        actItems.add(new ActItemEntry("알람목록", new Intent(context, ActAlarmList.class)));
        
        // Both live video entries pass only a stream URL to the player.
        Intent liveVideoIntent2 = new Intent(context, ActMedia3VideoPlayer.class);
        liveVideoIntent2.putExtra("EXTRA_URL", "https://thaipbs-ujxrch.cdn.byteark.com/live/playlist_1080p/index.m3u8");
        actItems.add(new ActItemEntry("라이브 비디오2", liveVideoIntent2));
        
        Intent liveVideoIntent3 = new Intent(context, ActMedia3VideoPlayer.class);
        liveVideoIntent3.putExtra("EXTRA_URL", "http://news1.live14.com/stream/news1.m3u8");

        actItems.add(new ActItemEntry("라이브 비디오3", liveVideoIntent3));
        actItems.add(new ActItemEntry("SVG 테스트", new Intent(context, ActSVGTest.class)));
    }

    /**
     * Activity를 직접 실행합니다.
     */
    private static final Unit launchDirect(Context context, ActItemEntry actItem) {
        // putExtra changes the entry's own Intent and returns it, so after the first launch the
        // stored Intent keeps EXTRA_IS_DIRECT. context is the LocalContext captured in ActItemRow.
        context.startActivity(actItem.getIntent().putExtra("EXTRA_IS_DIRECT", true));
        return Unit.INSTANCE;
    }

    /**
     * 즐겨찾기 상태를 뒤집고 즐겨찾기 목록을 다시 저장합니다.
     */
    private static final Unit toggleFavorite(ActItemEntry actItem, TestActCompose screen, Context context) {
        // The state is flipped first, so getFavoriteItems, which reads every entry's state,
        // already includes the change when the full set is saved.
        actItem.getFavoriteState().setValue(!(Boolean) actItem.getFavoriteState().getValue());
        screen.saveFavorites(context, screen.getFavoriteItems());
        return Unit.INSTANCE;
    }

    private static final Unit restartActItemRow(TestActCompose screen, ActItemEntry actItem, int changed, Composer composer, int force) {
        // Lets Compose redraw this row on its own. changed | 1 sets bit 0, which forces the redraw
        // instead of a skip, and the result goes through updateChangedFlags.
        screen.ActItemRow(actItem, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    private static final Unit restartActScreenContent(TestActCompose screen, Modifier modifier, int changed, Composer composer, int force) {
        // Restart hook for ActScreenContent, built the same way with bit 0 set.
        screen.ActScreenContent(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    private static final Unit restartAllActList(TestActCompose screen, Modifier modifier, int changed, Composer composer, int force) {
        // Restart hook registered at the normal end of AllActListContent.
        screen.AllActListContent(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    private static final Unit restartHiddenAllActList(TestActCompose screen, Modifier modifier, int changed, Composer composer, int force) {
        // Restart hook for the early return taken while expanded is false. It calls the same
        // method, so a later change to expanded redraws the list.
        screen.AllActListContent(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    private static final Unit openAllActList(TestActCompose screen) {
        // Called by the onTitleClick lambda built in ActScreenContent.
        screen.setExpanded(true);
        return Unit.INSTANCE;
    }

    private static final Unit closeAllActList(TestActCompose screen) {
        // Called by onCloseClick, the action of the IconButton in the list header.
        screen.setExpanded(false);
        return Unit.INSTANCE;
    }

    private static final Unit favoriteListContent(ArrayList list, TestActCompose screen, LazyListScope scope) {
        NullItemMapper contentType = NullItemMapper.INSTANCE;
        // Registers one LazyColumn item per favourite with a null key, so rows are tracked by
        // position. ListItemAccessor with NullItemMapper gives each row a null content type, and
        // ListItemRenderer draws the entry at each index.
        scope.items(list.size(), null, new ListItemAccessor(contentType, list), ComposableLambdaKt.composableLambdaInstance(-632812321, true, new ListItemRenderer(list, screen)));
        return Unit.INSTANCE;
    }

    private static final Unit onSearchQueryChange(TestActCompose screen, String it) {
        // Stores each edit of the text; the grid filter and the clear icon read it back and
        // redraw.
        screen.setSearchQuery(it);
        return Unit.INSTANCE;
    }

    private static final Unit onSearch(TestActCompose screen, String it) {
        // The submitted text is ignored; a search action only sets the active flag true.
        screen.setShowAll(true);
        return Unit.INSTANCE;
    }

    private static final Unit onActiveChange(TestActCompose screen, boolean active) {
        // Copies the active flag it receives, so a false value hides whatever depends on showAll.
        screen.setShowAll(active);
        return Unit.INSTANCE;
    }

    /**
     * 즐겨찾기 아이템들을 가져옵니다.
     */
    private final ArrayList<ActItemEntry> getFavoriteItems() {
        
        // Returns a new list on each call, in actItems order rather than the order the names were
        // saved. Because it reads each favoriteState, a caller in composition redraws when any
        // star changes.
        ArrayList<ActItemEntry> favoriteList = new ArrayList<>();
        
        for (ActItemEntry it : (List<ActItemEntry>) actItems.toList()) {
            if ((Boolean) it.getFavoriteState().getValue()) {
                favoriteList.add(it);
            }
        }
        
        return favoriteList;
    }

    /**
     * 저장된 즐겨찾기 목록을 불러옵니다.
     */
    private final ArrayList<String> loadFavoriteNames(Context context) {
        
        // Reads the stored string, which is empty when nothing was saved, and splits it on commas.
        // For example, A,,B gives A, an empty string and B, while an empty string gives one empty
        // element.
        ArrayList<String> arr = new ArrayList<>((Collection) StringsKt.split$default(PrefStore.instance.readString(context, "test_login", SHARE_TEST_ACTIVITY_ARRAY, ""), new String[]{ "," }, false, 0, 6, null));
        // removeAll drops every empty element and any null, so the examples above become A, B and
        // no names at all.
        arr.removeAll((Collection) CollectionsKt.listOf(new String[]{ "", null }));

        return arr;
    }

    /**
     * Draws the top of the screen: a full-width box holding DividerKt.a and the ACTIVITY text,
     * then either EMPTY or a LazyColumn of favourites. On each unskipped pass it first fills
     * actItems if empty and re-applies saved favourites.
     */
    public final void ActScreenContent(Modifier modifier, Composer $composer, int changed) {
        int $dirty = changed;
        // The restart group must be closed by endRestartGroup on every path; the scope it returns
        // is how Compose calls this method again by itself.
        Composer composer = $composer.startRestartGroup(-2118790346);
        // Bits 1 and 2 of changed describe modifier. When both are clear it is compared here and
        // recorded as 4 (changed) or 2 (unchanged). Bits 4 and 5 do the same for this instance
        // with 32 or 16.
        if ((changed & 6) == 0) {
            $dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= composer.changedInstance(this) ? 32 : 16;
        }
        // Mask 19 keeps bit 0 and bits 1 and 4; 18 means no forced redraw and both arguments
        // unchanged. For example, changed 0 with nothing different gives 2 | 16 = 18 and the group
        // is skipped, while a new modifier gives 4 | 16 = 20, so 16 after masking, and the group
        // is redrawn.
        if (($dirty & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2118790346, $dirty, -1, "com.bratalia.pocketdols.activity.test.TestActCompose.ActUI (TestActCompose.kt:153)");
            }
            // 목록이 비어 있으면 처음 한 번 채운다.
            composer.startReplaceGroup(687345480);
            // The emptiness test limits buildActivityItems to the first pass for each
            // TestActCompose instance; later passes find the list filled.
            if (actItems.observe(composer, 0).isEmpty()) {
                // The Intents are built with the Context from LocalContext.
                buildActivityItems((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()));
            }
            composer.endReplaceGroup();
            // 저장된 즐겨찾기 이름과 같은 아이템을 즐겨찾기로 표시한다.
            for (String it : loadFavoriteNames((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()))) {
                // Runs on every unskipped pass and re-reads PrefStore each time. Every entry whose
                // name equals a saved name is set true, and none is ever set false. A name removed
                // by toggleFavorite is already gone from the saved string, so its entry is not
                // marked again.
                Iterable allItems = (Iterable) actItems.toList();
                ArrayList matched = new ArrayList<>();
                for (Object item : allItems) {
                    if (Intrinsics.areEqual(((ActItemEntry) item).getName(), it)) {
                        matched.add(item);
                    }
                }
                Iterator iterator = matched.iterator();
                while (iterator.hasNext()) {
                    ((ActItemEntry) iterator.next()).getFavoriteState().setValue(Boolean.TRUE);
                }
            }
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical top = arrangement.g();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(top, alignment.k(), composer, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            // invalidApplier is called when the composer has no applier. The node is reused on
            // recomposition and created only while inserting; the same steps follow for each box,
            // row and column in this class.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer columnComposer = Updater.a(composer);
            Updater.c(columnComposer, columnMeasurePolicy, companion.getSetMeasurePolicy());
            Updater.c(columnComposer, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            // The composite key hash is written only while inserting or when it differs from the
            // remembered value.
            if (columnComposer.getInserting() || !Intrinsics.areEqual(columnComposer.rememberedValue(), compositeKeyHash)) {
                columnComposer.updateRememberedValue(compositeKeyHash);
                columnComposer.apply(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.c(columnComposer, materializeModifier, companion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier boxModifier = SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.e(), false);
            int compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier2 = ComposedModifierKt.materializeModifier(composer, boxModifier);
            Function0 constructor2 = companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor2);
            } else {
                composer.useNode();
            }
            Composer boxComposer = Updater.a(composer);
            Updater.c(boxComposer, measurePolicy, companion.getSetMeasurePolicy());
            Updater.c(boxComposer, currentCompositionLocalMap2, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash2 = companion.getSetCompositeKeyHash();
            if (boxComposer.getInserting() || !Intrinsics.areEqual(boxComposer.rememberedValue(), compositeKeyHash2)) {
                boxComposer.updateRememberedValue(compositeKeyHash2);
                boxComposer.apply(compositeKeyHash2, setCompositeKeyHash2);
            }
            Updater.c(boxComposer, materializeModifier2, companion.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            Color.Companion color = Color.Companion;
            long dividerColor = color.f();
            DividerKt.a(null, Dp.j(1), dividerColor, composer, 432, 1);
            composer.startReplaceGroup(1739108666);
            // Each fontSize call sits in its own replace group under a shared key, keeping its
            // slots apart from the surrounding code.
            long titleSize = ComposeExtensionKt.fontSize(18, composer, 6);
            composer.endReplaceGroup();
            long titleColor = color.f();
            TextAlign.Companion textAlign = TextAlign.Companion;
            int titleAlign = textAlign.a();
            Modifier titleBackground = BackgroundKt.d(modifierCompanion, color.a(), null, 2, null);
            float gap = 4;
            Modifier titleModifier = PaddingKt.m(titleBackground, Dp.j(gap), 0.0f, Dp.j(gap), 0.0f, 10, null);
            // This is the caching pattern for every callback here. The lambda lives in the
            // composer's slot and is rebuilt only when this instance changed or the slot is still
            // empty, so recompositions hand on the same lambda object.
            composer.startReplaceGroup(1793352632);
            boolean invalid$iv = composer.changedInstance(this);
            Object value$iv = composer.rememberedValue();
            if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
                TestActCompose screen = this;
                value$iv = (Function0) () -> openAllActList(screen);
                composer.updateRememberedValue(value$iv);
            }
            Function0 onTitleClick = (Function0) value$iv;
            composer.endReplaceGroup();
            // onTitleClick, which calls openAllActList, is passed to ClickableKt.d on the title
            // modifier.
            ComposeKt.styledText("ACTIVITY", ClickableKt.d(titleModifier, false, null, null, onTitleClick, 7, null), titleColor, titleSize, null, null, 0L, null, TextAlign.h(titleAlign), 0L, 0, false, 0, 0, null, false, null, null, composer, 390, 0, 261872);
            // Closes the box holding the divider and the title; what follows belongs to the outer
            // column.
            composer.endNode();
            // Because this read covers every favoriteState, toggling any star redraws this part.
            ArrayList favoriteItems = getFavoriteItems();
            // With no favourites the text EMPTY takes the place of the list. The two branches use
            // different replace-group keys so their slots stay apart when the case flips.
            if (favoriteItems.isEmpty()) {
                composer.startReplaceGroup(-743759305);
                long j1 = color.f();
                int j2 = textAlign.a();
                composer.startReplaceGroup(1739108666);
                long emptySize = ComposeExtensionKt.fontSize(20, composer, 6);
                composer.endReplaceGroup();
                ComposeKt.styledText("EMPTY", SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null), j1, emptySize, null, null, 0L, null, TextAlign.h(j2), 0L, 0, false, 0, 0, null, false, null, null, composer, 438, 0, 261872);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-744038367);
                Arrangement.HorizontalOrVertical spacing = arrangement.n(Dp.j(gap));
                Modifier listModifier = PaddingKt.m(modifierCompanion, 0.0f, Dp.j(8), 0.0f, 0.0f, 13, null);
                composer.startReplaceGroup(-1409470233);
                // getFavoriteItems returns a new list on each pass and changedInstance compares by
                // reference, so this is true on every pass and the item lambda is rebuilt with the
                // current list.
                boolean invalid$iv2 = composer.changedInstance(favoriteItems) | composer.changedInstance(this);
                Object value$iv2 = composer.rememberedValue();
                if (invalid$iv2 || value$iv2 == Composer.Companion.getEmpty()) {
                    value$iv2 = (Function1) scope -> favoriteListContent(favoriteItems, this, (LazyListScope) scope);
                    composer.updateRememberedValue(value$iv2);
                }
                Function1 listContent = (Function1) value$iv2;
                composer.endReplaceGroup();
                // The LazyColumn gets its items only through listContent, which calls
                // favoriteListContent.
                LazyDslKt.LazyColumn(listModifier, null, null, false, spacing, null, null, false, listContent, composer, 24582, 238);
                composer.endReplaceGroup();
            }
            // Closes the outer column opened at the start.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup may return null; when it does not, the restart lambda keeps the original
        // changed value, not the computed $dirty.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((restartComposer, force) -> restartActScreenContent(this, modifier, changed, (Composer) restartComposer, (Integer) force));
        }
    }

    /**
     * Draws one entry as a row: a weighted column with the name and, when it differs, the class
     * name, then an IconButton whose drawable follows favoriteState. onItemClick, handed to
     * ClickableKt.d on the row modifier, calls launchDirect; onFavoriteClick is the IconButton
     * action and calls toggleFavorite. The favourite list and the grid both reach it through their
     * renderers.
     */
    public final void ActItemRow(ActItemEntry actItem, Composer $composer, int changed) {
        int $dirty = changed;
        Composer composer = $composer.startRestartGroup(1358769265);
        if ((changed & 6) == 0) {
            // changedInstance compares by reference, so an entry counts as unchanged only when the
            // same object is passed again.
            $dirty = (composer.changedInstance(actItem) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= composer.changedInstance(this) ? 32 : 16;
        }
        // Same test as in ActScreenContent: 18 means no forced redraw and both actItem and this
        // unchanged.
        if (($dirty & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1358769265, $dirty, -1, "com.bratalia.pocketdols.activity.test.TestActCompose.ActItem (TestActCompose.kt:260)");
            }
            // Both callbacks below capture this Context; a different Context rebuilds them.
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier modifier$iv = PaddingKt.m(BackgroundKt.c(modifierCompanion, Color.Companion.f(), RoundedCornerShapeKt.c(Dp.j(6))), Dp.j(8), 0.0f, 0.0f, 0.0f, 14, null);
            composer.startReplaceGroup(-1387709044);
            boolean invalid$iv = composer.changedInstance(context) | composer.changedInstance(actItem);
            Object value$iv = composer.rememberedValue();
            if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
                // launchDirect runs with the Context and entry captured when the lambda was built.
                value$iv = (Function0) () -> launchDirect(context, actItem);
                composer.updateRememberedValue(value$iv);
            }
            Function0 onItemClick = (Function0) value$iv;
            composer.endReplaceGroup();
            Modifier modifier = ClickableKt.d(modifier$iv, false, null, null, onItemClick, 7, null);
            Alignment.Companion alignment = Alignment.Companion;
            Alignment.Vertical rowAlignment = alignment.i();
            Arrangement arrangement = Arrangement.INSTANCE;
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.f(), rowAlignment, composer, 48);
            int compositeKeyHash$iv = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap$iv = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier$iv = ComposedModifierKt.materializeModifier(composer, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor$iv = companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor$iv);
            } else {
                composer.useNode();
            }
            Composer rowComposer = Updater.a(composer);
            Updater.c(rowComposer, rowMeasurePolicy, companion.getSetMeasurePolicy());
            Updater.c(rowComposer, currentCompositionLocalMap$iv, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            if (rowComposer.getInserting() || !Intrinsics.areEqual(rowComposer.rememberedValue(), compositeKeyHash$iv)) {
                rowComposer.updateRememberedValue(compositeKeyHash$iv);
                rowComposer.apply(compositeKeyHash$iv, setCompositeKeyHash);
            }
            Updater.c(rowComposer, materializeModifier$iv, companion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // weight 1 gives the text column all the width the IconButton leaves.
            Modifier modifier$iv$iv = PaddingKt.m(RowScope.weight$default(rowScope, modifierCompanion, 1.0f, false, 2, null), 0.0f, 0.0f, Dp.j(4), 0.0f, 11, null);
            MeasurePolicy columnMeasurePolicy$iv$iv = ColumnKt.columnMeasurePolicy(arrangement.g(), alignment.k(), composer, 0);
            int compositeKeyHash$iv$iv = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap$iv$iv = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier$iv$iv = ComposedModifierKt.materializeModifier(composer, modifier$iv$iv);
            Function0 constructor$iv$iv = companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor$iv$iv);
            } else {
                composer.useNode();
            }
            Composer columnComposer = Updater.a(composer);
            Updater.c(columnComposer, columnMeasurePolicy$iv$iv, companion.getSetMeasurePolicy());
            Updater.c(columnComposer, currentCompositionLocalMap$iv$iv, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash2 = companion.getSetCompositeKeyHash();
            if (columnComposer.getInserting() || !Intrinsics.areEqual(columnComposer.rememberedValue(), compositeKeyHash$iv$iv)) {
                columnComposer.updateRememberedValue(compositeKeyHash$iv$iv);
                columnComposer.apply(compositeKeyHash$iv$iv, setCompositeKeyHash2);
            }
            Updater.c(columnComposer, materializeModifier$iv$iv, companion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Arrangement.HorizontalOrVertical nameArrangement = arrangement.e();
            Alignment.Vertical nameAlignment = alignment.i();
            Modifier it$iv$iv = SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null);
            MeasurePolicy rowMeasurePolicy$iv = RowKt.rowMeasurePolicy(nameArrangement, nameAlignment, composer, 54);
            int compositeKeyHash$iv2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap$iv2 = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier$iv2 = ComposedModifierKt.materializeModifier(composer, it$iv$iv);
            Function0 constructor$iv2 = companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor$iv2);
            } else {
                composer.useNode();
            }
            // This inner row holds the name text, which fills it through weight.
            Composer nameRowComposer = Updater.a(composer);
            Updater.c(nameRowComposer, rowMeasurePolicy$iv, companion.getSetMeasurePolicy());
            Updater.c(nameRowComposer, currentCompositionLocalMap$iv2, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash3 = companion.getSetCompositeKeyHash();
            if (nameRowComposer.getInserting() || !Intrinsics.areEqual(nameRowComposer.rememberedValue(), compositeKeyHash$iv2)) {
                nameRowComposer.updateRememberedValue(compositeKeyHash$iv2);
                nameRowComposer.apply(compositeKeyHash$iv2, setCompositeKeyHash3);
            }
            Updater.c(nameRowComposer, materializeModifier$iv2, companion.getSetModifier());
            String name = actItem.getName();
            composer.startReplaceGroup(1739108666);
            long nameSize = ComposeExtensionKt.fontSize(10, composer, 6);
            composer.endReplaceGroup();
            long textColor = ColorKt.Color(4284900966L);
            TextOverflow.Companion overflow = TextOverflow.Companion;
            int i2 = overflow.b();
            Modifier modifier$iv$iv$iv$iv = RowScope.weight$default(rowScope, modifierCompanion, 1.0f, false, 2, null);
            // Holds the simple class name for the second line and stays null when the Intent has
            // no component.
            String it = null;
            ComposeKt.styledText(name, modifier$iv$iv$iv$iv, textColor, nameSize, null, null, 0L, null, null, 0L, i2, false, 0, 1, null, false, null, null, composer, 384, 3078, 252912);
            composer.endNode();
            // 표시 이름이 클래스명과 다르면 클래스명을 한 줄 더 보여준다.
            composer.startReplaceGroup(1968298611);
            String str2 = actItem.getName();
            ComponentName component = actItem.getIntent().getComponent();
            String className;
            String str;
            if (component != null && (className = component.getClassName()) != null) {
                str = StringsKt.substringAfterLast$default(className, ".", null, 2, null);
            } else {
                str = null;
            }
            // A title of 탐색 on an ActExplorer Intent differs from ActExplorer, so ActExplorer is
            // shown below it. A null-title entry already named ActImageTest shows one line. An
            // entry named UNKNOWN differs from null but finds no class name, so it shows nothing.
            if (!Intrinsics.areEqual(str2, str)) {
                ComponentName componentName = actItem.getIntent().getComponent();
                if (componentName != null) {
                    String componentClassName = componentName.getClassName();
                    if (componentClassName != null) {
                        it = StringsKt.substringAfterLast$default(componentClassName, ".", null, 2, null);
                    }
                }
                // The second line is drawn only when a class name was found.
                if (it != null) {
                    composer.startReplaceGroup(1739108666);
                    long classNameSize = ComposeExtensionKt.fontSize(10, composer, 6);
                    composer.endReplaceGroup();
                    ComposeKt.styledText(it, null, ColorKt.Color(4284900966L), classNameSize, null, null, 0L, null, null, 0L, overflow.b(), false, 0, 1, null, false, null, null, composer, 384, 3078, 252914);
                    Unit unit = Unit.INSTANCE;
                }
            }
            composer.endReplaceGroup();
            composer.endNode();
            // Picks one of two drawable resource ids by the current favoriteState. Reading the
            // state here is what redraws the row when the star is toggled.
            int iconRes = ((Boolean)actItem.getFavoriteState().getValue()).booleanValue() ? 2131231271 : 2131231270;
            Modifier size$iv = SizeKt.o(modifierCompanion, Dp.j(30));
            composer.startReplaceGroup(-9580480);
            // Keyed on actItem, this and context, the three values toggleFavorite uses.
            boolean invalid$iv2 = composer.changedInstance(actItem) | composer.changedInstance(this) | composer.changedInstance(context);
            Object value$iv$iv = composer.rememberedValue();
            if (invalid$iv2 || value$iv$iv == Composer.Companion.getEmpty()) {
                TestActCompose screen = this;
                // toggleFavorite needs this instance to recompute and save the full favourite set.
                value$iv$iv = (Function0) () -> toggleFavorite(actItem, screen, context);
                composer.updateRememberedValue(value$iv$iv);
            }
            Function0 onFavoriteClick = (Function0) value$iv$iv;
            composer.endReplaceGroup();
            // The content is an ActItemIconContent holding iconRes, so a toggled state produces
            // content with the other drawable.
            IconButtonKt.IconButton(onFavoriteClick, size$iv, false, null, null, ComposableLambdaKt.rememberComposableLambda(-695177102, true, new ActItemIconContent(iconRes), composer, 54), composer, 196656, 28);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda re-enters ActItemRow with the same entry and the original changed
            // value.
            endRestartGroup.updateScope((restartComposer, force) -> restartActItemRow(this, actItem, changed, (Composer) restartComposer, (Integer) force));
        }
    }

    /**
     * Draws the full list only while expanded is true. It shows a column with a header row (the
     * text Activity and a collapse IconButton). When actItems has entries, it adds a SearchBarKt.a
     * call bound to searchQuery and showAll, whose last lambda lays out the filtered entries with
     * LazyVerticalGrid in two fixed columns.
     */
    public final void AllActListContent(Modifier modifier, Composer $composer, int changed) {
        int $dirty = changed;
        Composer composer = $composer.startRestartGroup(-1253890767);
        if ((changed & 6) == 0) {
            $dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= composer.changedInstance(this) ? 32 : 16;
        }
        if (($dirty & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1253890767, $dirty, -1, "com.bratalia.pocketdols.activity.test.TestActCompose.AllActList (TestActCompose.kt:189)");
            }
            // The early return must close the restart group and register its own restart lambda,
            // because the normal close at the end is skipped. getExpanded was read first, so
            // setting expanded true later redraws this group.
            if (!getExpanded()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
                if (endRestartGroup != null) {
                    endRestartGroup.updateScope((restartComposer, force) -> restartHiddenAllActList(this, modifier, changed, (Composer) restartComposer, (Integer) force));
                }
                return;
            }
            // Captured by the grid lambda below and used unfiltered when the query is empty.
            SnapshotStateList itemList = actItems.observe(composer, 0);
            Modifier modifier3 = BackgroundKt.c(modifier, ColorKt.Color(4280953386L), RoundedCornerShapeKt.c(Dp.j(6)));
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical top = arrangement.g();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(top, alignment.k(), composer, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier = ComposedModifierKt.materializeModifier(composer, modifier3);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer columnComposer = Updater.a(composer);
            Updater.c(columnComposer, columnMeasurePolicy, companion.getSetMeasurePolicy());
            Updater.c(columnComposer, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            if (columnComposer.getInserting() || !Intrinsics.areEqual(columnComposer.rememberedValue(), compositeKeyHash)) {
                columnComposer.updateRememberedValue(compositeKeyHash);
                columnComposer.apply(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.c(columnComposer, materializeModifier, companion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Arrangement.HorizontalOrVertical headerArrangement = arrangement.e();
            Alignment.Vertical headerAlignment = alignment.i();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier headerModifier = PaddingKt.m(SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null), Dp.j(10), 0.0f, 0.0f, 0.0f, 14, null);
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(headerArrangement, headerAlignment, composer, 54);
            int compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier2 = ComposedModifierKt.materializeModifier(composer, headerModifier);
            Function0 constructor2 = companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor2);
            } else {
                composer.useNode();
            }
            Composer rowComposer = Updater.a(composer);
            Updater.c(rowComposer, rowMeasurePolicy, companion.getSetMeasurePolicy());
            Updater.c(rowComposer, currentCompositionLocalMap2, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash2 = companion.getSetCompositeKeyHash();
            if (rowComposer.getInserting() || !Intrinsics.areEqual(rowComposer.rememberedValue(), compositeKeyHash2)) {
                rowComposer.updateRememberedValue(compositeKeyHash2);
                rowComposer.apply(compositeKeyHash2, setCompositeKeyHash2);
            }
            Updater.c(rowComposer, materializeModifier2, companion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            composer.startReplaceGroup(1739108666);
            long headerSize = ComposeExtensionKt.fontSize(12, composer, 6);
            composer.endReplaceGroup();
            Color.Companion color = Color.Companion;
            long j1 = color.f();
            ComposeKt.styledText("Activity", null, j1, headerSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 390, 0, 262130);
            composer.startReplaceGroup(-877611752);
            boolean invalid$iv = composer.changedInstance(this);
            Object value$iv = composer.rememberedValue();
            if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
                TestActCompose screen = this;
                value$iv = (Function0) () -> closeAllActList(screen);
                composer.updateRememberedValue(value$iv);
            }
            Function0 onCloseClick = (Function0) value$iv;
            composer.endReplaceGroup();
            TestActComposableSingletons singletons = TestActComposableSingletons.INSTANCE;
            // onCloseClick calls closeAllActList; the button content comes from
            // TestActComposableSingletons.
            IconButtonKt.IconButton(onCloseClick, null, false, null, null, singletons.getCollapseButtonContent(), composer, 196608, 30);
            composer.endNode();
            composer.startReplaceGroup(258848602);
            // With no entries yet, as before ActScreenContent has filled actItems, only the header
            // row is shown.
            if (!itemList.isEmpty()) {
                // The query and the active flag are read here, so edits and active changes redraw
                // this call.
                String value = getSearchQuery();
                boolean value2 = getShowAll();
                SearchBarDefaults searchBarDefaults = SearchBarDefaults.INSTANCE;
                long backgroundColor = color.d();
                long searchHintColor = color.f();
                long searchIconColor = color.f();
                long searchTextColor = color.f();
                int stable = SearchBarDefaults.f;
                SearchBarColors colors = searchBarDefaults.b(backgroundColor, 0L, searchBarDefaults.j(searchTextColor, 0L, 0L, 0L, null, 0L, 0L, 0L, 0L, 0L, 0L, searchHintColor, searchIconColor, 0L, composer, 6, stable << 12 | 0x1b0, 10238), composer, stable << 9 | 6, 2);
                Modifier modifier6 = SizeKt.fillMaxWidth$default(modifierCompanion, 0.0f, 1, null);
                composer.startReplaceGroup(258849724);
                boolean invalid$iv2 = composer.changedInstance(this);
                Object value$iv2 = composer.rememberedValue();
                if (invalid$iv2 || value$iv2 == Composer.Companion.getEmpty()) {
                    // Each of the three callbacks is cached under its own replace group and
                    // rebuilt only when this instance changes.
                    value$iv2 = (Function1) it -> onSearchQueryChange(this, (String) it);
                    composer.updateRememberedValue(value$iv2);
                }
                Function1 onQueryChange = (Function1) value$iv2;
                composer.endReplaceGroup();
                composer.startReplaceGroup(258851388);
                boolean invalid$iv3 = composer.changedInstance(this);
                Object value$iv3 = composer.rememberedValue();
                if (invalid$iv3 || value$iv3 == Composer.Companion.getEmpty()) {
                    value$iv3 = (Function1) it -> onSearch(this, (String) it);
                    composer.updateRememberedValue(value$iv3);
                }
                Function1 onSearchAction = (Function1) value$iv3;
                composer.endReplaceGroup();
                composer.startReplaceGroup(258854490);
                boolean invalid$iv4 = composer.changedInstance(this);
                Object value$iv4 = composer.rememberedValue();
                if (invalid$iv4 || value$iv4 == Composer.Companion.getEmpty()) {
                    value$iv4 = (Function1) it -> onActiveChange(this, (Boolean) it);
                    composer.updateRememberedValue(value$iv4);
                }
                Function1 onActive = (Function1) value$iv4;
                composer.endReplaceGroup();
                // SearchBarKt.a receives the query and onQueryChange, onSearchAction, showAll with
                // onActive, and several composable lambdas. The one built next shows a clear icon,
                // and the last one lays out the grid.
                SearchBarKt.a(value, onQueryChange, onSearchAction, value2, onActive, modifier6, false, singletons.getPlaceholderContent(), singletons.getLeadingIconContent(), ComposableLambdaKt.rememberComposableLambda(1705086713, true, new Function2() {
                    // Resets the query, which also lifts the filter and hides this icon.
                    private static final Unit clearSearchQuery(TestActCompose screen) {
                        screen.setSearchQuery("");
                        return Unit.INSTANCE;
                    }

                    // Reads searchQuery, so this lambda redraws as the text changes; with empty
                    // text it emits nothing.
                    public final void invoke(Composer iconComposer, int i) {
                        if ((i & 3) == 2 && iconComposer.getSkipping()) {
                            iconComposer.skipToGroupEnd();
                        } else {
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventStart(1705086713, i, -1, "com.bratalia.pocketdols.activity.test.TestActCompose.AllActList.<anonymous>.<anonymous> (TestActCompose.kt:223)");
                            }
                            if (TestActCompose.this.getSearchQuery().length() > 0) {
                                ImageVector closeIcon = P.b_2.a(Icons.INSTANCE.getDefault());
                                long tint = Color.Companion.f();
                                Modifier.Companion iconModifier = Modifier.Companion;
                                iconComposer.startReplaceGroup(-877572805);
                                boolean invalid = iconComposer.changedInstance(TestActCompose.this);
                                TestActCompose screen = TestActCompose.this;
                                Object remembered = iconComposer.rememberedValue();
                                if (invalid || remembered == Composer.Companion.getEmpty()) {
                                    remembered = (Function0) () -> clearSearchQuery(screen);
                                    iconComposer.updateRememberedValue(remembered);
                                }
                                Function0 onClear = (Function0) remembered;
                                iconComposer.endReplaceGroup();
                                // onClear is attached through ClickableKt.d and calls
                                // clearSearchQuery.
                                IconKt.b(closeIcon, null, ClickableKt.d(iconModifier, false, null, null, onClear, 7, null), tint, iconComposer, 3120, 0);
                            }
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventEnd();
                            }
                        }
                    }

                    @Override
                    public Object invoke(Object p1, Object p2) {
                        invoke((Composer)p1, ((Number)p2).intValue());
                        return Unit.INSTANCE;
                    }
                }, composer, 54), null, colors, 0.0f, 0.0f, null, null, ComposableLambdaKt.rememberComposableLambda(4584373, true, new Function3() {
                    // Registers one grid item per entry of list. GridItemAccessor supplies each
                    // entry's name as key, no span function is given, GridItemKeyAccessor with
                    // GridNullItemMapper supplies a null content type, and GridItemRenderer draws
                    // the row. Since keys are names, filtering never changes an entry's identity
                    // in the grid.
                    private static final Unit gridContent(List list, TestActCompose screen, LazyGridScope scope) {
                        Function1 keyOf = item -> itemKey((ActItemEntry) item);
                        GridNullItemMapper contentType = GridNullItemMapper.INSTANCE;
                        scope.items(list.size(), new GridItemAccessor(keyOf, list), null, new GridItemKeyAccessor(contentType, list), ComposableLambdaKt.composableLambdaInstance(699646206, true, new GridItemRenderer(list, screen)));
                        return Unit.INSTANCE;
                    }

                    // Names double as grid keys, so no two entries in actItems may share a name.
                    private static final Object itemKey(ActItemEntry it) {
                        return it.getName();
                    }

                    public final void invoke(ColumnScope $this$SearchBar, Composer gridComposer, int i) {
                        // Skips only when bit 0 is clear, bit 4 is set and the composer allows
                        // skipping.
                        if ((i & 17) == 16 && gridComposer.getSkipping()) {
                            gridComposer.skipToGroupEnd();
                        } else {
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventStart(4584373, i, -1, "com.bratalia.pocketdols.activity.test.TestActCompose.AllActList.<anonymous>.<anonymous> (TestActCompose.kt:240)");
                            }
                            // 검색어가 비어 있으면 전체 목록을 보여준다.
                            List filteredList;
                            if (TestActCompose.this.getSearchQuery().length() == 0) {
                                filteredList = itemList;
                            } else {
                                // Builds a new list on each pass by testing every entry against
                                // the current query. For example, vote keeps the five entries
                                // whose class names are ActVoteMain, ActVoteDetail or ActVoteJoin
                                // and drops the rest.
                                Iterable iterable = itemList;
                                TestActCompose screen = TestActCompose.this;
                                filteredList = new ArrayList<>();
                                for (Object item : iterable) {
                                    if (((ActItemEntry) item).matchesSearch(screen.getSearchQuery())) {
                                        filteredList.add(item);
                                    }
                                }
                            }
                            // GridCells.Fixed(2) splits the width into two equal columns.
                            GridCells.Fixed fixed = new GridCells.Fixed(2);
                            Arrangement gridArrangement = Arrangement.INSTANCE;
                            float gap = 4;
                            Arrangement.HorizontalOrVertical spacedBy = gridArrangement.n(Dp.j(gap));
                            Arrangement.HorizontalOrVertical spacedBy2 = gridArrangement.n(Dp.j(gap));
                            Modifier.Companion gridModifierCompanion = Modifier.Companion;
                            float padding = 10;
                            float topPadding = Dp.j(padding);
                            Modifier gridModifier = PaddingKt.m(gridModifierCompanion, Dp.j(padding), topPadding, Dp.j(padding), 0.0f, 8, null);
                            gridComposer.startReplaceGroup(-877537912);
                            // With an empty query filteredList is itemList itself, so the cached
                            // lambda is kept. With any query a new list is built each pass and the
                            // lambda is rebuilt.
                            boolean invalid = gridComposer.changedInstance(filteredList) | gridComposer.changedInstance(TestActCompose.this);
                            TestActCompose screen = TestActCompose.this;
                            Object remembered = gridComposer.rememberedValue();
                            if (invalid || remembered == Composer.Companion.getEmpty()) {
                                List items = filteredList;
                                remembered = (Function1) scope -> gridContent(items, screen, (LazyGridScope) scope);
                                gridComposer.updateRememberedValue(remembered);
                            }
                            Function1 content = (Function1) remembered;
                            gridComposer.endReplaceGroup();
                            LazyGridDslKt.LazyVerticalGrid(fixed, gridModifier, null, null, false, spacedBy, spacedBy2, null, false, content, gridComposer, 1769472, 412);
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventEnd();
                            }
                        }
                    }

                    @Override
                    public Object invoke(Object p1, Object p2, Object p3) {
                        invoke((ColumnScope)p1, (Composer)p2, ((Number)p3).intValue());
                        return Unit.INSTANCE;
                    }
                }, composer, 54), composer, 918749184, 1572864, 62528);
            }
            // Closes the replace group opened before the emptiness test, then the outer column.
            composer.endReplaceGroup();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup2 = composer.endRestartGroup();
        if (endRestartGroup2 != null) {
            // Registered on the normal path; the early return registers its own hook.
            endRestartGroup2.updateScope((restartComposer, force) -> restartAllActList(this, modifier, changed, (Composer) restartComposer, (Integer) force));
        }
    }
}
