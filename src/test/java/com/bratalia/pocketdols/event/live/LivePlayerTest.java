/*
 * Drives the live-player activity for live 7 against a local StubServer, which each test starts on
 * a free port, with the API base URL pointed at it and a member session saved first. Each test
 * builds the activity, idles the main looper so the cellular-network popup appears, confirms it,
 * and then polls until the chat list, the input or the player reaches the state it expects. The
 * chat tests check that a sent message comes back at the top of the next poll and that pausing
 * ends the poll loop. The player tests check that a released player is rebuilt and that an HLS
 * playlist plays as a live item.
 */
package com.bratalia.pocketdols.event.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The old live player of an event live against the stand-in: its live info, its polled chat, a sent message. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        // Port 0 lets the server take any free port; baseUrl carries that port, so the URL
        // property can only be set after start.
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        // The client is reset after the URL property changes, so it is not carried over from an
        // earlier test that used another port.
        RetrofitClient.reset();
        // A login-shaped reply: the token fields go to saveUserTokens with the app context, and
        // its "me" object (member 1) goes to saveUserInfo.
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        // Each test has its own server, so stopping it here frees the port before the next one
        // starts.
        server.stop();
    }

    /**
     * Network replies arrive on other threads, but their main-thread callbacks only run when the
     * looper is idled, so each round sleeps 20 ms and then idles; 500 rounds give about 10 s
     * before the final assert fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void loadsItsLiveAndASentMessageComesBackInTheChat() throws Exception {
        // setup() takes the activity through create, start and resume, with EXTRA_SEQ choosing
        // live 7.
        ActLivePlayer act = Robolectric.buildActivity(ActLivePlayer.class,
                new Intent(app, ActLivePlayer.class).putExtra("EXTRA_SEQ", 7)).setup().get();
        LiveChatView chat = act.getBinding().liveChatView;
        // the host's network is a cellular one: the player asks first, and Watch loads the live
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("limit_ad_popup")).getMainBinding().textView3.performClick();
        // One chat item means the first chat load has finished.
        waitFor(() -> chat.mListAdapter.getItemCount() == 1);
        assertEquals("Luna's fan meeting live", act.getBinding().toolbar.titleText.getText().toString());
        assertEquals(View.GONE, act.getBinding().liveWaitingView.getVisibility());

        act.getBinding().chatInput.setText("Hello from the fan");
        act.sendMessage();
        // the sent message clears the input; the next poll lists it on top
        waitFor(() -> act.getBinding().chatInput.getText().length() == 0);
        // The paused looper only runs delayed tasks when its clock moves, so the clock is pushed 4
        // s ahead; the next poll fires only if its delay is no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        waitFor(() -> chat.mListAdapter.getItemCount() == 2);
        // Item 0 is the top of the list, where the newest message should be.
        assertEquals("Hello from the fan", JsonUtils.getString((JsonObject) chat.mListAdapter.getItem(0), "message", ""));
    }

    @Test
    public void pausedPlayersChatPollsNoMore() throws Exception {
        // The controller is kept so the test can pause the activity itself later.
        org.robolectric.android.controller.ActivityController<ActLivePlayer> controller = Robolectric.buildActivity(ActLivePlayer.class,
                new Intent(app, ActLivePlayer.class).putExtra("EXTRA_SEQ", 7)).setup();
        ActLivePlayer act = controller.get();
        LiveChatView chat = act.getBinding().liveChatView;
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("limit_ad_popup")).getMainBinding().textView3.performClick();
        waitFor(() -> chat.mListAdapter.getItemCount() == 1);
        // a poll still in flight as the screen pauses schedules no next one
        chat.refresh();
        controller.pause();
        // About 2 s of sleeping and idling, so the late reply lands and its callback runs after
        // the pause.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A queued post runnable on the chat's handler would mean polling had gone on after the
        // pause.
        assertFalse(chat.getMAPIHandler().hasCallbacks(chat.getMPostRunnable()));
    }

    /** Live 7 past the cellular-network popup, once its player is made. */
    private ActLivePlayer openLiveWithItsPlayer() throws InterruptedException {
        // Same entry as the chat tests, but it waits for the view's ExoPlayer to exist instead of
        // for chat items.
        ActLivePlayer act = Robolectric.buildActivity(ActLivePlayer.class,
                new Intent(app, ActLivePlayer.class).putExtra("EXTRA_SEQ", 7)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("limit_ad_popup")).getMainBinding().textView3.performClick();
        waitFor(() -> act.getBinding().livePlayerView.getExoPlayer() != null);
        return act;
    }

    /** Lets the player's clock run on until done holds, or 20 s of it pass. */
    private static void playUntil(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock 100 ms, so 200 rounds let 20 s of player time pass; it
        // does not assert, so each caller checks the outcome itself.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void aReleasedPlayerIsMadeAnewWhenALiveLoadsAgain() throws Exception {
        ActLivePlayer act = openLiveWithItsPlayer();
        LivePlayerView view = act.getBinding().livePlayerView;
        ExoPlayer released = view.getExoPlayer();
        view.releasePlayer();
        // A deep copy, so the changed title does not alter the activity's own live object.
        JsonObject live = act.getLiveObj().deepCopy();
        live.addProperty("title", "Luna's fan meeting live, part 2");
        // Loading after releasePlayer must create a player; assertNotSame checks that the old
        // instance is not reused.
        view.loadContent(live);
        ExoPlayer player = view.getExoPlayer();
        assertNotSame(released, player);
        // the player's clock runs on as the video loads
        playUntil(() -> player.getDuration() != C.TIME_UNSET);
        assertNotEquals(C.TIME_UNSET, player.getDuration());
    }

    @Test
    public void aLiveWhoseVideoIsAnHlsPlaylistLoadsItAsALiveStream() throws Exception {
        ActLivePlayer act = openLiveWithItsPlayer();
        LivePlayerView view = act.getBinding().livePlayerView;
        JsonObject live = act.getLiveObj().deepCopy();
        // The video URL is pointed at the server's .m3u8 playlist.
        live.addProperty("video_url", server.baseUrl() + "live/live-luna-1.m3u8");
        view.loadContent(live);
        ExoPlayer player = view.getExoPlayer();
        // the stand-in's playlist is read as a live window, with no error
        playUntil(() -> player.isCurrentMediaItemLive() || player.getPlayerError() != null);
        assertNull(player.getPlayerError());
        assertTrue(player.isCurrentMediaItemLive());
    }
}
