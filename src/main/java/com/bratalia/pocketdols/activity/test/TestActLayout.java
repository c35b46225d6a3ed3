/*
 * Builds a launcher menu of app screens: a custom FrameLayout inflates its own binding and shows a
 * two-column grid of entries, each holding a ready-made Intent with fixed extras or a URI. The
 * constructor inflates the binding and then calls setupViews. setupViews creates the adapter,
 * wires the menu button, the clear button and the search field, then fills the master list once
 * and submits it. Each change to the search text runs filter, which clears the adapter and submits
 * either the master list or a fresh list of matches. getFavorites and refreshList read state held
 * by the adapter, so they depend on setupViews having assigned it.
 */
package com.bratalia.pocketdols.activity.test;

import app.ui.recycler.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.activity.ActFAQ;
import com.bratalia.pocketdols.activity.ActHelp;
import com.bratalia.pocketdols.activity.ActIntro;
import com.bratalia.pocketdols.activity.ActOnBoarding;
import com.bratalia.pocketdols.activity.ActShortsList;
import com.bratalia.pocketdols.activity.ActVideo;
import com.bratalia.pocketdols.activity.ActWebView;
import com.bratalia.pocketdols.activity.mypage.ActBlockManager;
import com.bratalia.pocketdols.activity.mypage.ActPartnershipReport;
import com.bratalia.pocketdols.activity.mypage.ActProfileEdit;
import com.bratalia.pocketdols.activity.mypage.ActReport;
import com.bratalia.pocketdols.activity.mypage.ActReportList;
import com.bratalia.pocketdols.activity.mypage.ActWearOS;
import com.bratalia.pocketdols.alarm.ActAlarmAdd;
import com.bratalia.pocketdols.alarm.ActAlarmList;
import com.bratalia.pocketdols.alarm.ActAlarmScreen;
import com.bratalia.pocketdols.alarm.ActSelectSound;
import com.bratalia.pocketdols.chat.ActAudioPlayer;
import com.bratalia.pocketdols.chat.ActChatAlbum;
import com.bratalia.pocketdols.chat.ActChatShop;
import com.bratalia.pocketdols.chat.ActMailChat;
import com.bratalia.pocketdols.chat.ActMoment;
import com.bratalia.pocketdols.contents.ActContentPlayer;
import com.bratalia.pocketdols.contents.report.ActContentReport;
import com.bratalia.pocketdols.contents.report.ActMyContent;
import com.bratalia.pocketdols.event.photocard.ActPhotoCardEvent;
import com.bratalia.pocketdols.event.playlist.ActPlayListAdd;
import com.bratalia.pocketdols.feed.ActFeedList;
import com.bratalia.pocketdols.feed.ActFeedReply;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.ActSignup;
import com.bratalia.pocketdols.main.ActArtistSearch;
import com.bratalia.pocketdols.main.ActExplorer;
import com.bratalia.pocketdols.main.ActMainV2;
import com.bratalia.pocketdols.notice.ActEvent;
import com.bratalia.pocketdols.notice.ActNotice;
import com.bratalia.pocketdols.notice.ActNoticeMain;
import com.bratalia.pocketdols.purchase.ActPointHistory;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;
import com.bratalia.pocketdols.purchase.buy.ActPurchase;
import com.bratalia.pocketdols.skinshop.ActSelectSkin;
import com.bratalia.pocketdols.vote.ActVoteDetail;
import com.bratalia.pocketdols.vote.ActVoteJoin;
import com.bratalia.pocketdols.vote.ActVoteMain;
import com.bratalia.pocketdols.webrtc.ActVideoCallIncom;
import com.bratalia.pocketdols.webrtc.ActVideoCallRoomArtist;
import com.bratalia.pocketdols.webrtc.ActVideoCallRoomUser;

import java.util.ArrayList;

import app.test.MenuAdapter;
import app.test.MenuItem;

import app.billing.BuyStartIndex;

import app.support.PrefStore;

import app.binding.TestActLayoutBinding;

/**
 * The grid only ever shows the master list or a subset copied from it; nothing here removes
 * entries from the master list.
 */
public final class TestActLayout extends FrameLayout {
    /**
     * The master list, appended to by buildItems during setupViews; filter hands this same
     * instance to the adapter when the key is empty, and getFavorites scans it whatever filter is
     * active.
     */
    private final ArrayList<MenuItem> items = new ArrayList<>();
    /**
     * Assigned in the constructor with attachToParent set to true, so the inflated layout becomes
     * a child of this FrameLayout before setupViews reads its views.
     */
    private TestActLayoutBinding binding;
    /**
     * Only the (Context, AttributeSet) constructor exists, so the view is meant to be created from
     * XML; binding must be set before setupViews because every step there goes through it.
     */
    public TestActLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = TestActLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        setupViews(context);
    }

    /**
     * Order matters: the adapter field is set first because the RecyclerView and submitList both
     * read it through the getter, and buildItems runs before the first submitList so the grid
     * starts with the full list.
     */
    private void setupViews(Context context) {
        var that = this;

        setMActListAdapter(new MenuAdapter(context));
        // Two columns: entries fill the grid row by row in the order buildItems adds them.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        binding.recyclerView.setAdapter(getMActListAdapter());
        // Passes this layout and true to ViewUtils.toggleDrawer on each tap.
        binding.menuButton.setOnClickListener(v -> {
            ViewUtils.toggleDrawer(that, true);
        });
        // Setting empty text fires onTextChanged below with "", so filter takes its empty-key
        // branch and the full master list comes back without a separate reset call.
        binding.clearButton.setOnClickListener(v -> {
            binding.searchInput.setText("");
        });
        // Only onTextChanged acts; the other two callbacks are required by the TextWatcher
        // interface and stay empty.
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Passes the whole current text, not just the changed range, so typing "a" then
                // "ab" filters the master list afresh for "ab" rather than narrowing the previous
                // result.
                filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Appends to the field rather than replacing it, so a second call would duplicate every
        // entry; it runs once here.
        buildItems();
        getMActListAdapter().submitList(items);
    }


    /**
     * Each entry pairs an optional label with an Intent built from getContext(); list order here
     * is display order. Entries made with the one-argument MenuItem constructor carry no label
     * from this code. Some targets appear more than once, each as its own item.
     */
    private void buildItems(){
        // Deep-link entries pass the URI through setData rather than an extra, so ActDeepLink
        // reads it with getData and not getStringExtra.
        items.add(new MenuItem("출석이벤트", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://events/attend/roulette/1" ))));
        items.add(new MenuItem("뽑기이벤트", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://events/lots/2" ))));
        items.add(new MenuItem("캐시폴더 리스트", new Intent(getContext(), ActCacheFileTree.class)));
        items.add(new MenuItem("쇼츠영상리스트", new Intent(getContext(), ActShortsList.class)));
        items.add(new MenuItem("TEST 리스트", new Intent(getContext(), ActListViewTest.class)));
        // The start index comes from BuyStartIndex.pointIndex(); the entry at 129 opens the same
        // screen with jamIndex() instead.
        items.add(new MenuItem("포켓 구매", new Intent(getContext(), ActBuyInapp.class).putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex())));
        items.add(new MenuItem("음성 재생", new Intent(getContext(), ActAudioPlayer.class).putExtra("EXTRA_URL", "https://cdn.example/mail/b78f084cc53f38c5193f5a313efbc35f.mp3").putExtra("EXTRA_IMAGE_URL", "https://cdn.example/profile/203a45021d0792fdda1a2f0c0c956c18.jpg")));
        items.add(new MenuItem("제휴 문의", new Intent(getContext(), ActPartnershipReport.class)));

        items.add(new MenuItem("투표 메인", new Intent(getContext(), ActVoteMain.class)));
        items.add(new MenuItem("투표 젬 구매", new Intent(getContext(), ActBuyInapp.class).putExtra("EXTRA_START_INDEX", BuyStartIndex.jamIndex())));
        // The literal 5 uses the putExtra(String, int) overload, so the receiver has to read it
        // with getIntExtra; 131 differs only by passing 6.
        items.add(new MenuItem("투표 서포터즈", new Intent(getContext(), ActVoteDetail.class).putExtra("EXTRA_SEQ", 5)));
        items.add(new MenuItem("투표 랭킹", new Intent(getContext(), ActVoteDetail.class).putExtra("EXTRA_SEQ", 6)));
        items.add(new MenuItem("투표 서포터즈 참여", new Intent(getContext(), ActVoteJoin.class).putExtra("EXTRA_SEQ", 5)));
        items.add(new MenuItem("투표 랭킹 참여", new Intent(getContext(), ActVoteJoin.class).putExtra("EXTRA_SEQ", 6)));
        items.add(new MenuItem("ImageViewerTest", new Intent(getContext(), ActImageViwerTest.class)));
        items.add(new MenuItem("문의하기", new Intent(getContext(), ActReport.class)));
        items.add(new MenuItem("문의목록", new Intent(getContext(), ActReportList.class)));
        items.add(new MenuItem("채팅샵", new Intent(getContext(), ActChatShop.class)));
        items.add(new MenuItem("내가쓴피드", new Intent(getContext(), ActFeedList.class).putExtra("EXTRA_TYPE", 2)));
        items.add(new MenuItem("이벤트응모", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://events/photo/4" ))));
        items.add(new MenuItem("동영상 자르기", new Intent(getContext(), ActVideo.class).putExtra("EXTRA_URL", "file:///storage/emulated/0/DCIM/short_28.mp4").putExtra("EXTRA_IS_VIDEO_EDIT", true)));
        items.add(new MenuItem(new Intent(getContext(), ActImageTest.class)));
        items.add(new MenuItem("[구독 테스트]", new Intent(getContext(), ActPurchaseSubTest.class)));
        // EXTRA_JSON is a hand-written JSON object whose values are all strings, quotes included,
        // and whose mb_no "232" matches the mb_no in EXTRA_USER_JSON; the receiver parses it, so
        // any edit must keep the escaped quotes balanced.
        items.add(new MenuItem( new Intent(getContext(), ActMailChat.class)
                .putExtra("EXTRA_JSON",  "{\"room_no\":\"8709\"," +
                        "\"mb_no\":\"232\"," +
                        "\"unread\":\"0\"," +
                        "\"cnt\":\"94\"," +
                            "\"lastdate\":\"2020-10-21 13:28\"," +
                                "\"lastmsg\":\"1234567890123456789012345678901234567890\"," +
                                    "\"skin_no\":\"0\"," +
                                        "\"img_bg_ios\":\"\"," +
                                            "\"img_bg_android\":\"\"}")
                .putExtra("EXTRA_USER_JSON", "{\"mb_no\":\"232\",\"mb_nick\":\"테스터\",\"img\":\"https://storage.example/artist/ed2cab64983ce2614cceee09f7b82aab.jpg\"}")));
        items.add(new MenuItem(new Intent(getContext(), ActDialogTest.class)));
        items.add(new MenuItem("구독", new Intent(getContext(), ActPurchase.class).putExtra("EXTRA_START_INDEX", 1)));
        items.add(new MenuItem("내결제내역", new Intent(getContext(), ActPurchase.class).putExtra("EXTRA_START_INDEX", 3)));
        items.add(new MenuItem("WearOS", new Intent(getContext(), ActWearOS.class).putExtra("EXTRA_IS_TEST", true)));
        // The channel name is passed as the String "5", not an int, so it must be read with
        // getStringExtra.
        items.add(new MenuItem("RTC 수신", new Intent(getContext(), ActVideoCallIncom.class).putExtra("EXTRA_CHANNEL_NAME", "5")));
        items.add(new MenuItem("RTC 방(User)", new Intent(getContext(), ActVideoCallRoomUser.class)));
        items.add(new MenuItem("RTC 방(Artist)", new Intent(getContext(), ActVideoCallRoomArtist.class)));
        items.add(new MenuItem("소켓테스트", new Intent(getContext(), ActSocketTest.class)));
        items.add(new MenuItem("dynamiclink intro", new Intent(getContext(), ActIntro.class).putExtra("EXTRA_FORCE_INTRO", true).putExtra("EXTRA_SCHEME", "https://link.example/UcVD")));
        items.add(new MenuItem("어워드 Webview", new Intent(getContext(), ActWebView.class).putExtra("EXTRA_WEB_URL", "https://app.example/webview/recommend?__internal_webview=bratalia")));
        items.add(new MenuItem("WebView", new Intent(getContext(), ActWebView.class).putExtra("EXTRA_WEB_URL", "https://fast.com/?__internal_webview=bratalia")));
        items.add(new MenuItem("메인 메일", new Intent(getContext(), ActMainV2.class).putExtra("EXTRA_START_INDEX", ActMainV2.Tab.MAIL.getIndex())));
        // the feed seq differs between the production and the development server
        items.add(new MenuItem("피드 댓글", new Intent(getContext(), ActFeedReply.class).putExtra("EXTRA_SEQ", PrefStore.INSTANCE.getBoolean(getContext(), "SHARE_IS_PRODUCT_SERVER",true) ? 2286241 : 1520)));
        // The group-number key comes from the Kotlin companion getter; this entry and the one at
        // 172 differ in EXTRA_TYPE (true versus false), seq and group number.
        items.add(new MenuItem("공식 미디어플레이", new Intent(getContext(), ActContentPlayer.class)
                .putExtra("EXTRA_TYPE", true)
                .putExtra("EXTRA_SEQ", 2482)
                .putExtra(ActContentPlayer.Companion.getKEY_GROUP_NO(), 36)));
        items.add(new MenuItem("미디어플레이", new Intent(getContext(), ActContentPlayer.class)
                .putExtra("EXTRA_TYPE", false)
                .putExtra("EXTRA_SEQ", 2535)
                .putExtra(ActContentPlayer.Companion.getKEY_GROUP_NO(), 35)));
        items.add(new MenuItem("내컨텐츠", new Intent(getContext(), ActMyContent.class)));
        items.add(new MenuItem("컨텐츠 제보", new Intent(getContext(), ActContentReport.class).putExtra("EXTRA_GROUP_SEQ", 25)));
        items.add(new MenuItem(new Intent(getContext(), ActDeepLinkTest.class)));
        items.add(new MenuItem("탐색", new Intent(getContext(), ActExplorer.class)));
        items.add(new MenuItem("로그인", new Intent(getContext(), ActLogin.class)));
        items.add(new MenuItem("포토카드", new Intent(getContext(), ActPhotoCardEvent.class)));
        items.add(new MenuItem("Contents play test", new Intent(getContext(), ActContentPlayTest.class)));
        items.add(new MenuItem("회원가입", new Intent(getContext(), ActSignup.class)));
        items.add(new MenuItem("라이브 1", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://streaming/1" ))));
        items.add(new MenuItem("라이브 2", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://streaming/2" ))));
        items.add(new MenuItem("라이브 3", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://streaming/3" ))));
        // An https link goes through ActDeepLink in the same way as the custom-scheme URIs above
        // it.
        items.add(new MenuItem("라이브 17", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("https://link.example/2rnx"))));
        items.add(new MenuItem("시크릿메일 8934 dev1", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://secret/8934" ))));
        items.add(new MenuItem(new Intent(getContext(), ActOnBoarding.class)));
        items.add(new MenuItem("메인 피드", new Intent(getContext(), ActMainV2.class).putExtra("EXTRA_START_INDEX", ActMainV2.Tab.FEED.getIndex())));
        items.add(new MenuItem(new Intent(getContext(), ActMainV2.class)));
        items.add(new MenuItem("메인 푸시", new Intent(getContext(), ActMainV2.class).putExtra("EXTRA_START_INDEX", ActMainV2.Tab.ALARM.getIndex())));
        items.add(new MenuItem("메인 프로필", new Intent(getContext(), ActMainV2.class).putExtra("EXTRA_START_INDEX", ActMainV2.Tab.PROFILE.getIndex())));
        items.add(new MenuItem("피드리스트", new Intent(getContext(), ActFeedList.class).putExtra("EXTRA_SEQ", 8709)));
        items.add(new MenuItem(new Intent(getContext(), ActArtistSearch.class)));
        items.add(new MenuItem("시크릿메일 앨범", new Intent(getContext(), ActChatAlbum.class).putExtra("EXTRA_SEQ", 8709)));
        items.add(new MenuItem("webview file up/down", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("https://www.app.example/webview/filetest.php?__internal_webview=bratalia"))));
        items.add(new MenuItem(new Intent(getContext(), ActEvent.class)));
        items.add(new MenuItem(new Intent(getContext(), ActNotice.class)));
        items.add(new MenuItem(new Intent(getContext(), ActNoticeMain.class)));
        items.add(new MenuItem("PG 결제", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("https://www.app.example/kor/pocket.php?&__internal_webview=bratalia"))));
        items.add(new MenuItem("모멘트", new Intent(getContext(), ActMoment.class)));
        // This URI and the next differ only by the __internal_webview query parameter; 205 opens
        // the parameter-less URL directly in ActWebView instead of routing it through ActDeepLink.
        items.add(new MenuItem("내부 웹뷰", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("https://www.partner.example/webview/wallpaper/?__internal_webview=bratalia"))));
        items.add(new MenuItem("외부 웹뷰", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("https://www.partner.example/webview/wallpaper"))));
        items.add(new MenuItem("내부 웹뷰에서 외부로", new Intent(getContext(), ActWebView.class).putExtra("EXTRA_WEB_URL", "https://www.partner.example/webview/wallpaper")));
        items.add(new MenuItem("레벨혜택", new Intent(getContext(), ActPointHistory.class).putExtra("EXTRA_POINT_TYPE", 3)));
        items.add(new MenuItem("프로필 수정", new Intent(getContext(), ActProfileEdit.class)));
        items.add(new MenuItem("차단 관리", new Intent(getContext(), ActBlockManager.class)));
        items.add(new MenuItem("내부 웹툰", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("https://www.app.example/webview/webtoon/?__internal_webview=bratalia"))));
        items.add(new MenuItem("플레이리스트3", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://events/playlist/3" ))));
        items.add(new MenuItem("플레이리스트4", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://events/playlist/4" ))));
        items.add(new MenuItem("플레이리스트7", new Intent(getContext(), ActDeepLink.class).setData(Uri.parse("pocketdols://events/playlist/7" ))));
        items.add(new MenuItem("포켓내역", new Intent(getContext(), ActPointHistory.class).putExtra("EXTRA_POINT_TYPE", 1)));
        items.add(new MenuItem("헬프", new Intent(getContext(), ActHelp.class).putExtra("EXTRA_HELP_IMG_TYPE", 0)));
        items.add(new MenuItem("플레이리스트 추천", new Intent(getContext(), ActPlayListAdd.class).putExtra("EXTRA_SEQ", 3)));
        items.add(new MenuItem("FrmTest", new Intent(getContext(), ActListViewTest.class)));
        items.add(new MenuItem("짧은주소", new Intent(getContext(), ActWebView.class).putExtra("EXTRA_WEB_URL", "https://forms.gle/vAvZ2s2WhMNL1AZ6A?__internal_webview=bratalia")));
        items.add(new MenuItem("인증연동 Webview", new Intent(getContext(), ActWebView.class).putExtra("EXTRA_WEB_URL", "https://www.app.example/app/test.php?__internal_webview=bratalia")));
        items.add(new MenuItem(new Intent(getContext(), ActLoginTest.class)));
        items.add(new MenuItem(new Intent(getContext(), ActFAQ.class)));
        // Although the extra name says PRODUCT_ID_NUMBER, the value is a whole product object as a
        // JSON string, not a number.
        items.add(new MenuItem(new Intent(getContext(), ActSelectSkin.class).putExtra("EXTRA_PRODUCT_ID_NUMBER", "{\"shop_product_no\":\"48\",\"type\":\"SKIN\",\"price\":\"0\",\"product_name\":\"상품명\",\"img_thumb\":\"https://storage.example/shop/shop_product_1_thumb.jpg\",\"img_ios\":\"https://storage.example/shop/shop_product_3.jpg\",\"img_android\":\"https://storage.example/shop/shop_product_3.jpg\",\"purchase_yn\":\"Y\",\"regdate\":\"2020-06-15\"}")));
        items.add(new MenuItem(new Intent(getContext(), ActLoginTest.class)));
        // The L suffix selects the putExtra(String, long) overload, so the receiver must use
        // getLongExtra; getIntExtra would not return this value.
        items.add(new MenuItem("알람화면", new Intent(getContext(), ActAlarmScreen.class).putExtra("EXTRA_ALARM_ID", -1057L)));
        items.add(new MenuItem("알람설정", new Intent(getContext(), ActAlarmAdd.class)));
        items.add(new MenuItem("음악선택", new Intent(getContext(), ActSelectSound.class )));
        items.add(new MenuItem("알람목록", new Intent(getContext(), ActAlarmList.class )));
        // EXTRA_URL here is an HLS playlist address given directly to ActVideo, unlike the local
        // file plus EXTRA_IS_VIDEO_EDIT flag used at 140.
        items.add(new MenuItem("라이브 비디오2", new Intent(getContext(), ActVideo.class).putExtra("EXTRA_URL","https://thaipbs-ujxrch.cdn.byteark.com/live/playlist_1080p/index.m3u8")));
        items.add(new MenuItem("라이브 비디오3", new Intent(getContext(), ActVideo.class).putExtra("EXTRA_URL","http://news1.live14.com/stream/news1.m3u8")));
        items.add(new MenuItem(new Intent(getContext(), ActDeepLinkTest.class)));
    }


    /**
     * Re-assigns the adapter's selected ids to their own current value through the setter, then
     * marks every position from 0 to the current item count as changed so each cell rebinds; with
     * an empty list the range is empty and nothing rebinds.
     */
    public void refreshList(){
        getMActListAdapter().setSelectedIds(getMActListAdapter().getSelectedIds());
        getMActListAdapter().notifyItemRangeChanged(0, getMActListAdapter().getItemCount());
    }

    /**
     * Called on every text change; a null key would throw at key.length(), though the watcher
     * always passes a String.
     */
    public void filter(String key) {
        // The adapter is cleared before any submit, so the grid never keeps stale rows from the
        // previous key.
        getMActListAdapter().clear();
        if (key.length() == 0) {
            // Empty key: the master list instance itself is submitted, not a copy.
            getMActListAdapter().submitList(items);
        } else {
            // Non-empty key: a new list is built so the master list stays whole; which items pass
            // depends on MenuItem.matches.
            ArrayList<MenuItem> results = new ArrayList<>();
            for (MenuItem item : items) {
                if (item.matches(key)) {
                    results.add(item);
                }
            }
            getMActListAdapter().submitList(results);
        }
        // A full data-set notification follows the submit so every row is redrawn, even where an
        // item keeps its position.
        getMActListAdapter().notifyDataSetChanged();
    }


    /**
     * Collects master-list items whose id is in the adapter's favorite ids, in master-list order
     * rather than the order of the id set; the current search filter has no effect, and two items
     * sharing an id are both returned.
     */
    public ArrayList<MenuItem> getFavorites(){
        ArrayList<MenuItem> favorites = new ArrayList<>();
        for(MenuItem item:items){
            if(getMActListAdapter().getFavoriteIds().contains(item.getId())) {
                favorites.add(item);
            }
        }
        return favorites;
    }
    /**
     * Returns the public field below; callers elsewhere can reach it either way.
     */
    public MenuAdapter getMActListAdapter() {
        return mActListAdapter;
    }

    /**
     * Only assigns the field: the RecyclerView keeps the adapter given to it in setupViews, and
     * filter, refreshList and getFavorites then act on the new one.
     */
    public void setMActListAdapter(MenuAdapter mActListAdapter) {
        this.mActListAdapter = mActListAdapter;
    }
    public MenuAdapter mActListAdapter;

    public TestActLayoutBinding getBinding() {
        return binding;
    }

    /**
     * Only replaces the field: the listeners and the adapter wired in setupViews stay on the views
     * of the original binding.
     */
    public void setBinding(TestActLayoutBinding binding) {
        this.binding = binding;
    }
}
