/*
 * Runs the live video viewer and broadcaster screens against a local HTTP server and a signalling
 * socket server started on top of it. setUp starts both, publishes their URLs through system
 * properties, resets the shared client and signs in the fan. Viewer tests wait until the menu's
 * socket is connected, then emit socket events or call private menu methods by reflection and
 * check the chat lists. Broadcaster tests sign in as artist member 101, grant camera and
 * microphone, and set a title through a private method before startStream. They wait for the view
 * model to connect and end with finishBroadcast.
 */
package com.bratalia.pocketdols.chat.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.SignalServer;
import server.StubServer;

/** Live video against the stand-in server and its live-chat socket: watching a channel, its chat, a report. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
    /**
     * Created anew by each setUp.
     */
    private StubServer server;
    /**
     * Started after server, from it, and stopped before it.
     */
    private SignalServer signal;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        signal = SignalServer.start(server);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        // The live-chat socket's address, read the same way as the API URL.
        System.setProperty("pocketdols.rtc.url", signal.url());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        signIn(1, 1);
    }

    /** The seeded session of an account (1: fan@test.com, who subscribes to Luna; 2: the artist Luna). */
    private void signIn(int n, int mbNo) {
        // n picks the seeded key, secret and refresh token; mbNo is the member number, the only
        // field of "me".
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-" + n + "\",\"api_secret\":\"stub-secret-" + n + "\","
                + "\"refresh_token\":\"stub-refresh-" + n + "\",\"expired_ms\":0,\"me\":{\"mb_no\":" + mbNo + "}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        // Stopped in the reverse order of starting, since the socket server was built from the
        // HTTP server.
        signal.stop();
        server.stop();
    }

    /**
     * Same polling as the letter-room tests: at most 500 rounds of 20 ms with the main looper
     * drained each round, failing after about 10 seconds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void viewerWatchesChatsAndReports() throws Exception {
        Intent intent = new Intent(app, ActVideoChatPlayer.class).putExtra("EXTRA_CHANNEL_NAME", "live-luna-1");
        ActVideoChatPlayer act = Robolectric.buildActivity(ActVideoChatPlayer.class, intent).setup().get();
        // Chat, socket and report state all live on this menu view.
        VideoMenuJC menu = act.binding.videoMenu;
        // the channel: its creator, its stream, and the fan's subscription to Luna lets the fan chat
        waitFor(() -> menu.getSubedUser() == 1 && menu.hasSocketHelper() && menu.mSocketHelper.socket.connected());
        // The channel's answer names its creator as the first artist.
        assertEquals("Luna", JsonUtils.instance.getString(act.getArtists().get(0), "artist_name", ""));
        // The stream address is derived from the channel name, ending in live/live-luna-1.m3u8.
        assertTrue(act.getPlaybackUrl().endsWith("live/live-luna-1.m3u8"));

        // a sent message comes back to the room's list
        menu.mSocketHelper.emitWithAck("cmdSendingMsg", new Object[] {new JSONObject().put("msg", "Hello Luna")}, args -> { });
        waitFor(() -> !menu.getChatMsgList().isEmpty());
        JsonObject sent = menu.getChatMsgList().get(0);
        assertEquals("Hello Luna", JsonUtils.instance.getString(sent, "msg", ""));
        // The echo carries the nickname of the signed-in member.
        assertEquals("StarFan", JsonUtils.instance.getString(sent, "mb_nick", ""));

        // reporting it (a long press marks it and opens the popup): its confirm sends chat_report, whose answer clears the mark
        java.lang.reflect.Method mark = VideoMenuJC.class.getDeclaredMethod("setReportSelectTimestamp", String.class);
        java.lang.reflect.Method marked = VideoMenuJC.class.getDeclaredMethod("getReportSelectTimestamp");
        java.lang.reflect.Method report = VideoMenuJC.class.getDeclaredMethod("showReportPopup", JsonObject.class);
        mark.setAccessible(true);
        marked.setAccessible(true);
        report.setAccessible(true);
        // Sets the mark as a long press would, keyed by the message's timestamp.
        mark.invoke(menu, JsonUtils.instance.getString(sent, "timestamp", ""));
        report.invoke(menu, sent);
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("replay_report_popup")).getMainBinding().textView3.performClick();
        waitFor(() -> {
            try {
                // An empty timestamp means the answer has cleared the mark; reflection errors are
                // rethrown unchecked, because a BooleanSupplier cannot throw checked exceptions.
                return "".equals(marked.invoke(menu));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void officialTabShowsItsChatsAfterTheArtistTabsLastPage() throws Exception {
        Intent intent = new Intent(app, ActVideoChatPlayer.class).putExtra("EXTRA_CHANNEL_NAME", "live-luna-1");
        ActVideoChatPlayer act = Robolectric.buildActivity(ActVideoChatPlayer.class, intent).setup().get();
        VideoMenuJC menu = act.binding.videoMenu;
        android.view.View root = act.getWindow().getDecorView();
        // the tab shows before the channel's answer names the room; a tap before it asks for no channel
        waitFor(() -> menu.hasSocketHelper() && com.bratalia.pocketdols.ScreenTexts.findByText(root, app.getString(com.bratalia.pocketdols.R.string.profile_artist)) != null);
        // the artist tab's one message is a page under 30, its last
        com.bratalia.pocketdols.ScreenTexts.tap(com.bratalia.pocketdols.ScreenTexts.findByText(root, app.getString(com.bratalia.pocketdols.R.string.profile_artist)));
        // Reaching the artist tab's last page is what lets the official tab load, per the comment
        // above.
        waitFor(() -> !menu.getArtistchatMsgList().isEmpty());
        com.bratalia.pocketdols.ScreenTexts.tap(com.bratalia.pocketdols.ScreenTexts.findByText(root, app.getString(com.bratalia.pocketdols.R.string.live_chat_tab_official)));
        waitFor(() -> !menu.getOfficialchatMsgList().isEmpty());
        // The first official message is the seeded welcome.
        assertEquals("Welcome to Luna's evening talk!", JsonUtils.instance.getString(menu.getOfficialchatMsgList().get(0), "msg", ""));
    }

    @Test
    public void aGuestWhoSignsInFromThePopupCanChat() throws Exception {
        // Removes the stored session, so the screen opens as a guest.
        LoginPresenter.UserSession.clearUserData(app);
        Intent intent = new Intent(app, ActVideoChatPlayer.class).putExtra("EXTRA_CHANNEL_NAME", "live-luna-1");
        ActVideoChatPlayer act = Robolectric.buildActivity(ActVideoChatPlayer.class, intent).setup().get();
        VideoMenuJC menu = act.binding.videoMenu;
        waitFor(() -> menu.hasSocketHelper() && menu.mSocketHelper.socket.connected());
        // the guest's tap on the input: the login popup, whose button opens the sign-in
        java.lang.reflect.Method tapInput = VideoMenuJC.class.getDeclaredMethod("checkLoginState");
        tapInput.setAccessible(true);
        tapInput.invoke(menu);
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("login_mail_popup")).getMainBinding().textView3.performClick();
        Intent login = shadowOf(act).getNextStartedActivity();
        assertEquals(com.bratalia.pocketdols.login.ActLogin.class.getName(), login.getComponent().getClassName());
        // The session is stored before the result arrives, so the menu sees a signed-in fan when
        // it handles it.
        signIn(1, 1);
        shadowOf(act).receiveResult(login, android.app.Activity.RESULT_OK, new Intent());
        // signed in, the fan's subscription to Luna lifts the overlay over the input
        waitFor(() -> menu.getSubedUser() == 1);
    }

    @Test
    public void artistsStartedStreamConnects() throws Exception {
        // Artist member 101 with the second seeded key pair.
        signIn(2, 101);
        // Granted up front, so the screen's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ActVideoChatBroadcastJC caster = Robolectric.buildActivity(ActVideoChatBroadcastJC.class).setup().get();
        // The name is set once the screen has created its channel.
        waitFor(() -> !caster.getChannelName().isEmpty());
        java.lang.reflect.Method title = ActVideoChatBroadcastJC.class.getDeclaredMethod("setBroadcastTitle", String.class);
        java.lang.reflect.Method model = ActVideoChatBroadcastJC.class.getDeclaredMethod("getViewModel");
        title.setAccessible(true);
        model.setAccessible(true);
        // A title is required before going live; artistGoesLiveAndViewersSeeItUntilItCloses shows
        // the refusal without one.
        title.invoke(caster, "Morning talk");
        caster.startStream();
        // The view model comes from a private getter, read by reflection.
        live.broadcast.LiveBroadcastViewModel broadcast = (live.broadcast.LiveBroadcastViewModel) model.invoke(caster);
        waitFor(broadcast::isConnected);
        // Ends the broadcast before the server stops.
        caster.finishBroadcast();
    }

    @Test
    public void aMicMutedBeforeGoingLiveStaysOffUntilUnmuted() throws Exception {
        signIn(2, 101);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ActVideoChatBroadcastJC caster = Robolectric.buildActivity(ActVideoChatBroadcastJC.class).setup().get();
        waitFor(() -> !caster.getChannelName().isEmpty());
        java.lang.reflect.Method title = ActVideoChatBroadcastJC.class.getDeclaredMethod("setBroadcastTitle", String.class);
        java.lang.reflect.Method model = ActVideoChatBroadcastJC.class.getDeclaredMethod("getViewModel");
        // The view model's private broadcast session, read to see which devices are attached.
        java.lang.reflect.Field session = live.broadcast.LiveBroadcastViewModel.class.getDeclaredField("session");
        title.setAccessible(true);
        model.setAccessible(true);
        session.setAccessible(true);
        live.broadcast.LiveBroadcastViewModel broadcast = (live.broadcast.LiveBroadcastViewModel) model.invoke(caster);
        // Muted before the stream starts.
        broadcast.toggleAudio();
        title.invoke(caster, "Morning talk");
        caster.startStream();
        waitFor(broadcast::isConnected);
        BooleanSupplier micOn = () -> {
            try {
                // The microphone counts as on only while a device of type MICROPHONE is attached
                // to the session.
                return ((com.amazonaws.ivs.broadcast.BroadcastSession) session.get(broadcast)).listAttachedDevices().stream()
                        .anyMatch(d -> d.getDescriptor().type == com.amazonaws.ivs.broadcast.Device.Descriptor.DeviceType.MICROPHONE);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
        // Still off right after connecting, because of the earlier mute.
        assertTrue(!micOn.getAsBoolean());
        broadcast.toggleAudio();
        // Unmuting attaches the microphone, though possibly not at once, so the check waits.
        waitFor(micOn);
        caster.finishBroadcast();
    }

    @Test
    public void artistGoesLiveAndViewersSeeItUntilItCloses() throws Exception {
        signIn(2, 101);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ActVideoChatBroadcastJC caster = Robolectric.buildActivity(ActVideoChatBroadcastJC.class).setup().get();
        // the channel it opens, not live yet
        waitFor(() -> !caster.getChannelName().isEmpty());
        String channel = caster.getChannelName();

        // the go-live button without a title: told to enter one, nothing starts
        java.lang.reflect.Method goLive = ActVideoChatBroadcastJC.class.getDeclaredMethod("onArtistButton");
        goLive.setAccessible(true);
        goLive.invoke(caster);
        assertEquals("Enter a title first.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No confirm dialog opens, so nothing starts.
        assertTrue(caster.getSupportFragmentManager().findFragmentByTag("videochat_popup") == null);

        java.lang.reflect.Method title = ActVideoChatBroadcastJC.class.getDeclaredMethod("setBroadcastTitle", String.class);
        title.setAccessible(true);
        title.invoke(caster, "Morning talk");
        caster.startStream();

        // a viewer's player gets the live channel with its title and stream
        ActVideoChatPlayer viewer = Robolectric.buildActivity(ActVideoChatPlayer.class,
                new Intent(app, ActVideoChatPlayer.class).putExtra("EXTRA_CHANNEL_NAME", channel)).setup().get();
        // A non-empty stream address means the viewer has received the live channel.
        waitFor(() -> !viewer.getPlaybackUrl().isEmpty());
        assertEquals("Luna", JsonUtils.instance.getString(viewer.getArtists().get(0), "artist_name", ""));

        // closing it: the channel reads as ended
        caster.finishBroadcast();
        waitFor(() -> {
            try {
                // Rethrows I/O failures, which stops the wait with an error instead of retrying.
                String reply = RetrofitClient.createApi(ApiConfig.ChatService.class).getLiveChannel(channel).execute().body();
                // live_yn turns to N once the broadcast has been finished.
                return "N".equals(JsonUtils.instance.getString(JsonParser.parseString(reply).getAsJsonObject(), "live_yn", ""));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
