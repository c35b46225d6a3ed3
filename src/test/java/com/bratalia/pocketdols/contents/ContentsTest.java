/*
 * Robolectric tests for the contents screens. They cover the explorer list, the category and
 * shorts lists, photo cards, the content player's like and replies, deep links, the video player
 * and trimming, and paging in the feed's Media tab. Setup starts a StubServer, points the API URL
 * at it, resets RetrofitClient, saves a session for member 1 and sets the reply agreement
 * preference; tearDown stops the server. Tests build activities, then use waitFor to drain
 * main-looper tasks until the server's answers have reached the adapters. For the trim test, two
 * shadows replace MediaExtractor and MediaMuxer, so the frame times written can be checked without
 * reading a real file.
 */
package com.bratalia.pocketdols.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ScrollListBinding;
import app.contents.list.ContentsListHolder;
import app.contents.list.ContentsViewType;
import app.layout.JsonUtils;
import app.support.PrefStore;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.activity.ActMedia3VideoPlayer;
import com.bratalia.pocketdols.activity.ActShortsList;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.main.ActExplorer;
import com.bratalia.pocketdols.views.videotrim.VideoTrimmerSeekbar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import server.StubServer;

/** The contents screens against the stand-in's seeded contents (feed.json), signed in as fan@test.com (member 1). */
@RunWith(RobolectricTestRunner.class)
public class ContentsTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\",\"mb_nick\":\"StarFan\"}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
        // This is set before any activity is built, so every screen in these tests reads it as
        // true from the start.
        PrefStore.instance.putBoolean("UGC_AGREE_REPLY", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike a sleep-first loop, the condition is checked first, so a condition that is already
     * true returns at once. Otherwise it runs up to 500 rounds of 20 ms sleep, each followed by
     * running the main looper's due tasks without moving its clock. After about 10 s the final
     * assert fails.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }

    private static int count(RecyclerView list) {
        // Returning -1 before an adapter is set keeps conditions such as count(...) > 0 or == 2
        // false until the list actually has one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Opens the content player for media mediaNo of group groupNo. It returns only once a current
     * item is set and the comment list has rows, because later steps look up row 0 of that list.
     */
    private ActContentPlayer player(int groupNo, int mediaNo) throws InterruptedException {
        Intent intent = new Intent(app, ActContentPlayer.class).putExtra("EXTRA_SEQ", mediaNo).putExtra(ActContentPlayer.Companion.getKEY_GROUP_NO(), groupNo);
        ActContentPlayer act = Robolectric.buildActivity(ActContentPlayer.class, intent).setup().get();
        waitFor(() -> act.getCurrentItem() != null && count(act.binding.commentList) > 0);
        return act;
    }

    @Test
    public void explorerListsEachCategoryWithItsContents() throws Exception {
        ActExplorer act = Robolectric.buildActivity(ActExplorer.class).setup().get();
        // The wait ends once all three category rows from the server have arrived.
        waitFor(() -> act.getExplorerMainAdapter().getItemCount() == 3);
        JsonObject stage = (JsonObject) act.getExplorerMainAdapter().getItem(0);
        // The first row is the category "Stage videos", whose media_list holds two entries.
        assertEquals("Stage videos", JsonUtils.getString(stage, "cate_name", ""));
        assertEquals(2, JsonUtils.getJsonArray(stage, "media_list").size());
        // each category row draws its list of contents under its title, not only the title
        shadowOf(Looper.getMainLooper()).idle();
        ContentListView row = (ContentListView) act.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.getBinding().listView.getHeight() > 0);
        assertTrue(row.getBinding().listView.getTop() >= row.getBinding().titleText.getBottom());
    }

    @Test
    public void explorerAsksOnceForTheNextPageOnItsWay() throws Exception {
        ActExplorer act = Robolectric.buildActivity(ActExplorer.class).setup().get();
        waitFor(() -> act.getExplorerMainAdapter().getItemCount() == 3);
        // as after a full first page that ended with the first category: the end is not reached yet
        JsonObject stage = (JsonObject) act.getExplorerMainAdapter().getItem(0);
        // clearItems, addItem and notifyDataSetChanged leave just the first category on screen.
        // categoryNo and hasMoreData are then set directly rather than through a load.
        act.getExplorerMainAdapter().clearItems();
        act.getExplorerMainAdapter().addItem(stage);
        act.getExplorerMainAdapter().notifyDataSetChanged();
        act.setCategoryNo(1);
        act.setHasMoreData(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Two settles before the answer arrives: one page request brings the list to exactly 3
        // rows (1 kept plus 2 fetched), while a second request would push it past 3.
        settle(act.getBinding().recyclerView);
        settle(act.getBinding().recyclerView); // at rest again before the next page came
        waitFor(() -> act.getExplorerMainAdapter().getItemCount() >= 3);
        // The extra 500 ms and idle give any second request time to land and add rows before the
        // exact count is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // the three categories, each once
        assertEquals(3, act.getExplorerMainAdapter().getItemCount());
    }

    @Test
    public void categoryRowBoundAgainKeepsItsPageDots() throws Exception {
        ActExplorer act = Robolectric.buildActivity(ActExplorer.class).setup().get();
        waitFor(() -> act.getExplorerMainAdapter().getItemCount() == 3);
        JsonObject stage = (JsonObject) act.getExplorerMainAdapter().getItem(0);
        // The row is built outside the adapter and bound twice with the same category; only the
        // state after the second bind is checked.
        CategoryContentsView row = new CategoryContentsView(act);
        row.bind(act, stage);
        row.bind(act, stage); // a refreshed list binds the same row again
        assertEquals(android.view.View.VISIBLE, row.getBinding().pageIndicator.getVisibility());
    }

    @Test
    public void photoCardGridOnAThemedContextLoadsTheGroupsCards() throws Exception {
        ActExplorer act = Robolectric.buildActivity(ActExplorer.class).setup().get();
        // a view inflated under a theme overlay gets a wrapper around the activity as its context
        PhotoCardRV cards = new PhotoCardRV(new android.view.ContextThemeWrapper(act, 0), null);
        // The cards for group 1 are requested directly; the wait passes once the grid's adapter
        // holds any row.
        cards.loadCards(false, 1);
        waitFor(() -> count(cards) > 0);
    }

    @Test
    public void categoryListAndShortsListPageTheirCategory() throws Exception {
        Intent intent = new Intent(app, ActContentsList.class).putExtra(ActContentsList.Companion.getCATEGORY_NO_EXTRA(), 1);
        ActContentsList list = Robolectric.buildActivity(ActContentsList.class, intent).setup().get();
        // Category 1's list must settle at exactly two rows.
        waitFor(() -> count(list.binding.firstRecyclerView) == 2);
        // the "all" tag and the three categories that hold contents
        assertEquals(4, list.mTagListAdapter.getItemCount());

        // The shorts list reads its category through the same extra key as ActContentsList, here
        // set to 3.
        intent = new Intent(app, ActShortsList.class).putExtra(ActContentsList.Companion.getCATEGORY_NO_EXTRA(), 3);
        ActShortsList shorts = Robolectric.buildActivity(ActShortsList.class, intent).setup().get();
        waitFor(() -> count(shorts.binding.firstRecyclerView) == 2);
    }

    @Test
    public void mediaLinkOpensThePlayerWhoseLikeToggles() throws Exception {
        ActExplorer host = Robolectric.buildActivity(ActExplorer.class).setup().get();
        // open() only starts an activity through host. Robolectric records that intent instead of
        // running it, so the test reads it back.
        ActDeepLink.open(host, Uri.parse("pocketdols://media/1/1"), null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActContentPlayer.class.getName(), started.getComponent().getClassName());
        started.setClass(app, ActContentPlayer.class);
        // The media number comes from the started intent's EXTRA_SEQ, with -1 if the link set
        // none, and is passed with group 1 to player().
        ActContentPlayer act = player(1, started.getIntExtra("EXTRA_SEQ", -1));
        assertEquals("Stellar live stage", JsonUtils.getString(act.getCurrentItem(), "title", ""));

        // the fan liked it already: the tap takes the like back
        act.binding.commentList.measure(0, 0);
        act.binding.commentList.layout(0, 0, 1080, 2000);
        act.binding.commentList.findViewHolderForAdapterPosition(0).itemView.findViewById(2131427469).performClick();
        // The test waits on good_yn first, then reads the good count from the same current item.
        waitFor(() -> "N".equals(JsonUtils.getString(act.getCurrentItem(), "good_yn", "")));
        assertEquals(0, JsonUtils.getInt(act.getCurrentItem(), "good", -1));
    }

    @Test
    public void shortsAndMovieLinksNamingTheirCategoryOpenNothing() throws Exception {
        ActExplorer host = Robolectric.buildActivity(ActExplorer.class).setup().get();
        // Neither link starts an activity, so getNextStartedActivity finds nothing recorded and
        // returns null.
        ActDeepLink.open(host, Uri.parse("pocketdols://shortform/tiktok"), null);
        ActDeepLink.open(host, Uri.parse("pocketdols://recentmovie/tiktok"), null);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void likeTapShowsItsNewStateBeforeTheServerAnswers() throws Exception {
        ActContentPlayer act = player(1, 1);
        act.binding.commentList.measure(0, 0);
        act.binding.commentList.layout(0, 0, 1080, 2000);
        // The same measure and layout as above give row 0 a view holder to search.
        android.view.View like = act.binding.commentList.findViewHolderForAdapterPosition(0).itemView.findViewById(2131427469);
        assertTrue(like.isSelected());
        // the fan liked it already: the tap shows the like taken back at once
        like.performClick();
        // This is read straight after the click, with no waiting or looper idling. So the selected
        // state must change inside the click handling itself, before any server answer is
        // processed.
        assertEquals(false, like.isSelected());
    }

    @Test
    public void contentRepliesOpenAndTakeANewOne() throws Exception {
        ActContentPlayer act = player(1, 1);
        act.binding.commentList.measure(0, 0);
        act.binding.commentList.layout(0, 0, 1080, 2000);
        // Opening the replies shows the one reply the server holds for this content.
        act.binding.commentList.findViewHolderForAdapterPosition(0).itemView.findViewById(2131427474).performClick();
        waitFor(() -> act.binding.replyView.mListAdapter.getItemCount() == 1);

        act.binding.replyView.getBinding().inputText.setText("Watching it again");
        // Clicking bannerImage sends the text typed into inputText; the list then grows from 1 to
        // 2, and captionOne must read "3".
        act.binding.replyView.getBinding().bannerImage.performClick();
        waitFor(() -> act.binding.replyView.mListAdapter.getItemCount() == 2);
        assertEquals("3", act.binding.replyView.getBinding().captionOne.getText().toString());
    }

    @Test
    public void videoPlayerPlaysTheServedFile() throws Exception {
        // The video is served by the local server at media/sample.mp4 under its base URL.
        Intent intent = new Intent(app, ActMedia3VideoPlayer.class).putExtra("EXTRA_URL", server.baseUrl() + "media/sample.mp4");
        ActMedia3VideoPlayer act = Robolectric.buildActivity(ActMedia3VideoPlayer.class, intent).setup().get();
        Player player = ((PlayerView) act.findViewById(2131429007)).getPlayer();
        // Either READY or ENDED is accepted, because a short clip may already have played out by
        // the time the looper has run.
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED);
        // With a 300 ms delta, any duration from 2700 to 3300 ms passes.
        assertEquals(3000, player.getDuration(), 300);
    }

    @Test
    public void videoPlayerPlaysAgainWhenTheScreenComesBack() throws Exception {
        Intent intent = new Intent(app, ActMedia3VideoPlayer.class).putExtra("EXTRA_URL", server.baseUrl() + "media/sample.mp4");
        ActivityController<ActMedia3VideoPlayer> screen = Robolectric.buildActivity(ActMedia3VideoPlayer.class, intent).setup();
        // pause, stop, restart and resume take the screen off and back on; the wait then needs the
        // player to reach a ready or ended state again.
        screen.pause().stop().restart().resume();
        Player player = ((PlayerView) screen.get().findViewById(2131429007)).getPlayer();
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED);
    }

    @Test
    @Config(shadows = {KeyFramesASecondApart.class, TimeKeepingMuxer.class})
    public void aTrimStartingBetweenKeyFramesKeepsEachFrameItsOwnTime() throws Exception {
        Intent intent = new Intent(app, ActMedia3VideoPlayer.class).putExtra("EXTRA_URL", server.baseUrl() + "media/sample.mp4")
                .putExtra("EXTRA_IS_VIDEO_EDIT", true);
        ActMedia3VideoPlayer act = Robolectric.buildActivity(ActMedia3VideoPlayer.class, intent).setup().get();
        VideoTrimmerSeekbar trimBar = act.findViewById(2131429006);
        // The cut runs from 1500 ms to 2500 ms. The click below starts the trim, and the activity
        // finishing marks its end.
        trimBar.setMCutStartTime(1500);
        trimBar.setMCutEndTime(2500);
        act.findViewById(2131429004).performClick();
        waitFor(act::isFinishing);
        // The cut starts at the key frame at 1 s: 16 frames, 100 ms apart from 0.
        assertEquals(16, TimeKeepingMuxer.times.size());
        assertEquals(Arrays.asList(0L, 100_000L, 200_000L, 300_000L, 400_000L, 500_000L, 600_000L), TimeKeepingMuxer.times.subList(0, 7));
    }

    /** A video track with a frame every 100 ms up to 3 s and a key frame each second. */
    @Implements(MediaExtractor.class)
    public static class KeyFramesASecondApart {
        /**
         * The current sample's time in microseconds; it changes only through seekTo and advance.
         */
        private long time;

        @Implementation protected void setDataSource(String path) {}
        @Implementation protected int getTrackCount() { return 1; }
        @Implementation protected MediaFormat getTrackFormat(int index) { return MediaFormat.createVideoFormat("video/avc", 720, 1280); }
        @Implementation protected void selectTrack(int index) {}
        /**
         * The seek ignores the mode and always floors to the whole second, the key frame at or
         * before timeUs. For example, 1,500,000 becomes 1,000,000.
         */
        @Implementation protected void seekTo(long timeUs, int mode) { time = timeUs / 1_000_000 * 1_000_000; }
        /**
         * Each sample reports size 1 up to 3 s, and -1 once past it, which ends the track.
         */
        @Implementation protected int readSampleData(ByteBuffer buffer, int offset) { return time <= 3_000_000 ? 1 : -1; }
        @Implementation protected long getSampleTime() { return time <= 3_000_000 ? time : -1; }
        /**
         * Only samples on whole seconds (0, 1, 2 and 3 s) carry the sync flag.
         */
        @Implementation protected int getSampleFlags() { return time % 1_000_000 == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0; }
        @Implementation protected int getSampleTrackIndex() { return 0; }
        /**
         * Each step is 100 ms; from 3,000,000 it moves to 3,100,000 and returns false.
         */
        @Implementation protected boolean advance() { time += 100_000; return time <= 3_000_000; }
        @Implementation protected void release() {}
    }

    /** A muxer that keeps each written frame's presentation time. */
    @Implements(MediaMuxer.class)
    public static class TimeKeepingMuxer {
        /**
         * The list is static so the test can read it after the trim has finished. Each new muxer
         * clears it, so the list holds only the last muxer's frames.
         */
        static final List<Long> times = new ArrayList<>();

        @Implementation protected void __constructor__(String path, int format) { times.clear(); }
        @Implementation protected int addTrack(MediaFormat format) { return 0; }
        @Implementation protected void start() {}
        /**
         * Times are kept as given and in write order, so the assertions see exactly what the
         * trimmer wrote.
         */
        @Implementation protected void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) { times.add(info.presentationTimeUs); }
        @Implementation protected void stop() {}
        @Implementation protected void release() {}
    }

    /** The feed's Media tab (ContentsListHolder) of group 1, filling the screen. */
    private static ContentsListHolder mediaTab(ActExplorer act, ContentsViewType type) {
        // The binding is inflated without a parent and set as the activity's whole content, so the
        // tab's list lays out over the full screen.
        ContentsListHolder tab = new ContentsListHolder(act, ScrollListBinding.inflate(LayoutInflater.from(act), null, false), type, null).setGroupNo(1);
        act.setContentView(tab.getBinding().getRoot());
        return tab;
    }

    /** The group's newest content: a first page that the server continues past. */
    private static ArrayList<JsonObject> newestContent(int groupNo) throws Exception {
        // A blocking Retrofit execute() on the test thread, asking for page 1. body() is the raw
        // JSON string, whose "list" array becomes the rows.
        String body = RetrofitClient.createApi(ApiConfig.MediaService.class).getMediaList("en", null, groupNo, null, null, null, null, 1, null, null, null).execute().body();
        return JsonUtils.instance.getStringList(JsonParser.parseString(body).getAsJsonObject(), "list");
    }

    /** A scroll that comes to rest with the list's last row in view. */
    private static void settle(RecyclerView list) {
        // stopScroll straight after smoothScrollBy sets the list's scroll state back to idle
        // without any animation frames running.
        list.smoothScrollBy(0, 10);
        list.stopScroll();
    }

    @Test
    public void mediaTabAsksOnceForThePageOnItsWay() throws Exception {
        ActExplorer act = Robolectric.buildActivity(ActExplorer.class).setup().get();
        ContentsListHolder tab = mediaTab(act, ContentsViewType.DETAIL);
        // The adapter starts with page 1 added by hand, so loading on from the end must fetch the
        // next page.
        tab.getContentsAdapter().addItems(newestContent(1));
        shadowOf(Looper.getMainLooper()).idle();
        settle(tab.getBinding().recyclerView);
        settle(tab.getBinding().recyclerView); // at rest again before the next page came
        // As in the explorer test, the 500 ms pause is followed by an exact count: one request
        // brings 3 rows, and a second would add more.
        waitFor(() -> tab.getContentsAdapter().getItemCount() >= 3);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // the group's three contents, each once
        assertEquals(3, tab.getContentsAdapter().getItemCount());
    }

    @Test
    public void mediaTabListPagesOnAfterItsCategoriesEnded() throws Exception {
        ActExplorer act = Robolectric.buildActivity(ActExplorer.class).setup().get();
        ContentsListHolder tab = mediaTab(act, ContentsViewType.MAIN);
        // The selected id is set before the first page and the category load. loadPage(true, 1,
        // null) fills the main adapter with group 1's categories.
        tab.getContentsAdapter().setSelectedId(1);
        tab.getContentsAdapter().addItems(newestContent(1));
        tab.loadPage(true, 1, null);
        // all of the group's categories come on one page, the last
        waitFor(() -> tab.getMainAdapter().getItemCount() > 0);
        // After tapping firstImage and one settle at the end of the list, the contents adapter
        // must reach exactly 3 rows.
        tab.getBinding().firstImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle(tab.getBinding().recyclerView);
        waitFor(() -> tab.getContentsAdapter().getItemCount() == 3);
    }
}
