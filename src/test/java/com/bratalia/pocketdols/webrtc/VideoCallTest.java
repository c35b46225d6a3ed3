/*
 * Robolectric tests of one-to-one video calls, run against a StubServer for the API and a
 * SignalServer for socket.io signalling. Each test signs in as the fan or the artist. Where
 * needed, otherSide connects a plain socket.io client that joins the room as the opposite party
 * and writes every event it hears to the heard queue. next() takes entries from that queue while
 * running the main looper, and emit() sends commands back, so a test can act out the full order of
 * offer, answer, timer and end events. tearDown disconnects the client and stops both servers.
 */
package com.bratalia.pocketdols.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ConfirmDialog;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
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

/**
 * One-to-one calls against the stand-ins: the seed (stubs/server/call.json) has Luna's call event
 * "vc1" ringing the fan (mb_no 1). The other side of a call is a plain socket.io client here.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    /**
     * Serves the API and holds the call data; SignalServer is started on top of it.
     */
    private StubServer server;
    private SignalServer signal;
    private String rtcUrl;
    /**
     * The other party's socket; assigned only by otherSide and disconnected in tearDown.
     */
    private Socket other;
    /**
     * The room otherSide joins; the preview test changes it before calling otherSide.
     */
    private String room = "vc1";
    /**
     * Written from socket.io callback threads and read on the test thread, which is why a
     * thread-safe queue is used.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        signal = SignalServer.start(server);
        // The earlier value is saved so tearDown can put it back.
        rtcUrl = System.getProperty("pocketdols.rtc.url");
        // Points the app's signalling URL at the local server before any call screen starts.
        System.setProperty("pocketdols.rtc.url", signal.url());
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        // Grants camera, audio, network and Bluetooth permissions up front, so the call screens do
        // not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.BLUETOOTH_CONNECT");
    }

    @After
    public void tearDown() {
        if (other != null) other.disconnect();
        signal.stop();
        server.stop();
        if (rtcUrl != null) System.setProperty("pocketdols.rtc.url", rtcUrl);
    }

    /**
     * n selects the token suffix, and level 5 also sets artist_main_yn true; for example signIn(2,
     * 101, 5) signs in member 101 as an artist with key suffix 2.
     */
    private void signIn(int n, int mbNo, int level) {
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-" + n + "\",\"api_secret\":\"stub-secret-" + n + "\","
                + "\"refresh_token\":\"stub-refresh-" + n + "\",\"expired_ms\":0,\"me\":{\"mb_no\":" + mbNo + ",\"mb_level\":" + level + ",\"artist_main_yn\":" + (level == 5) + "}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    /** The other side: joins the room (vc1 unless set) as this member and records the events it hears. */
    private void otherSide(int mbNo, int userType, String... events) throws Exception {
        // forceNew gives every test its own connection rather than a shared manager.
        IO.Options o = new IO.Options();
        o.forceNew = true;
        // Only websocket is allowed, with no polling transport.
        o.transports = new String[]{"websocket"};
        // The server reads the room, mb_no and userType from a JSON value in the data query
        // parameter.
        o.query = "data=" + new JSONObject().put("room", room).put("mb_no", mbNo).put("userType", userType);
        other = IO.socket(signal.url(), o);
        // Listeners are registered before connect so that no early event is missed; each entry
        // records the event name, a space and the first argument.
        for (String e : events) other.on(e, a -> heard.add(e + " " + a[0]));
        other.on("connect", a -> heard.add("connect"));
        other.connect();
        // The connect marker is removed so that next() never takes it for a call event.
        waitFor(() -> heard.contains("connect"));
        heard.remove("connect");
    }

    /**
     * Polls up to 500 times, each running 20 ms of looper time and waiting up to 10 ms on the
     * queue; any entry with a different prefix is dropped, so earlier events are lost once a later
     * one is awaited.
     */
    private String next(String event) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String s = heard.poll(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (s != null && s.startsWith(event)) return s;
        }
        throw new AssertionError("never heard " + event);
    }

    /**
     * Up to 500 turns of 10 ms sleep plus 10 ms of looper time, about 5 s, then a final assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until an activity start is recorded, then consumes that intent.
     */
    private static Intent started(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private ActVideoCallIncom incoming() {
        // vc1 is the call event that the seed has ringing member 1.
        Intent intent = new Intent(app, ActVideoCallIncom.class).putExtra("EXTRA_CHANNEL_NAME", "vc1");
        return Robolectric.buildActivity(ActVideoCallIncom.class, intent).setup().get();
    }

    @Test
    public void fanAcceptsTheIncomingCallTheTimerRunsAndHangingUpEndsItForTheArtist() throws Exception {
        // Member 1 at level 2 is the fan.
        signIn(1, 1, 2);
        // The artist's side joins as member 101 with userType 2 and listens for offer and endCall.
        otherSide(101, 2, "endCall", "offer");
        ActVideoCallIncom incom = incoming();
        waitFor(() -> "Luna".contentEquals(incom.getBinding().actVideoCallIncomNick.getText()));
        assertEquals("Stellar", incom.getBinding().actVideoCallIncomGroup.getText().toString());

        // The accept button starts ActVideoCall, which the test builds itself from the recorded
        // intent.
        incom.getBinding().actVideoCallIncomTrans.performClick();
        Intent intent = started(incom);
        assertEquals(ActVideoCall.class.getName(), intent.getComponent().getClassName());
        ActVideoCall call = Robolectric.buildActivity(ActVideoCall.class, intent).setup().get();
        // The fan's call screen sends its offer to member 101.
        assertTrue(next("offer").contains("\"to_mb_no\":\"101\""));
        // Ongoing alone is not enough; the timer must also have moved past 00:00.
        waitFor(() -> call.getCallState() == call.getStateOngoing() && !"00:00".contentEquals(call.getBinding().timeout.getText()));

        // The call button hangs up.
        call.getBinding().callButton.performClick();
        // The end message sent to the artist's side names the fan.
        assertTrue(next("endCall").contains("The call with StarFan has ended."));
        assertTrue(call.isFinishing());
        // the incoming screen behind it, no longer ringing, closes with it
        waitFor(incom::isFinishing);
    }

    @Test
    public void decliningLeavesAMissedCallThatTheNextOpeningShows() throws Exception {
        signIn(1, 1, 2);
        ActVideoCallIncom incom = incoming();
        waitFor(() -> "Luna".contentEquals(incom.getBinding().actVideoCallIncomNick.getText()));
        // Declining marks the fan's row Missed on the server.
        incom.getBinding().actVideoCallIncomDecline.performClick();
        waitFor(() -> "Missed".equals(fanRow().get("status").getAsString()));
        waitFor(() -> incom.getBinding().actVideoCallIncomLayout.getVisibility() != android.view.View.VISIBLE); // endCall closed the ring

        // A second opening of the same event finds the missed call and shows the close_popup.
        ActVideoCallIncom again = incoming();
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("close_popup") != null);
        ConfirmDialog dialog = (ConfirmDialog) again.getSupportFragmentManager().findFragmentByTag("close_popup");
        assertEquals(app.getString(com.bratalia.pocketdols.R.string.rtc_missed_call_dlg_title), dialog.getTitle());
    }

    /** The fan's row of vc1, from videocall?room=vc1 as the signed-in fan. */
    private JsonObject fanRow() {
        try {
            // A synchronous execute() on the test thread, using the signed-in session; the first
            // row of videocall_order_list is the fan's.
            String body = RetrofitClient.createApi(ApiConfig.VideoCallService.class).getCallInfo("en", "vc1").execute().body();
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("videocall_order_list").get(0).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void artistCallsAFanFromTheRoomAndTheFansHangUpReachesTheArtist() throws Exception {
        // Member 101 at level 5 is the artist.
        signIn(2, 101, 5);
        ActVideoCallRoomArtist room = Robolectric.buildActivity(ActVideoCallRoomArtist.class).setup().get();
        // Both counts are checked, because the adapter can hold the row before the list has a
        // child view to click.
        waitFor(() -> room.getUserAdapter().getItemCount() == 1 && room.getBinding().actVideoCallRoomUserList.getChildCount() == 1);
        assertEquals("Luna's video call day", room.getBinding().actVideoCallRoomTitle.getText().toString());
        // Tapping the fan's row asks for confirmation; confirming starts the call with EXTRA_SEQ
        // 1.
        room.getBinding().actVideoCallRoomUserList.getChildAt(0).performClick();
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("update_popup") != null);
        ((ConfirmDialog) room.getSupportFragmentManager().findFragmentByTag("update_popup")).getMainBinding().textView3.performClick();
        Intent intent = started(room);
        assertEquals(1, intent.getIntExtra("EXTRA_SEQ", -1));

        // The fan's side joins as member 1 with userType 3, after the intent exists but before the
        // call screen starts, so the incomming event is heard.
        otherSide(1, 3, "incomming", "answer", "startTimer");
        ActVideoCall call = Robolectric.buildActivity(ActVideoCall.class, intent).setup().get();
        assertTrue(next("incomming").contains("Luna"));
        // trans and then cmdJoinRoom act out the fan accepting; the server answers with
        // startTimer.
        other.emit("cmdTransForm", new JSONObject().put("room", "vc1").put("type", "trans"));
        other.emit("cmdJoinRoom", new JSONObject().put("room", "vc1").put("mb_no", 1).put("userType", 3));
        next("startTimer");
        // An offer addressed to 101 must be answered before the call counts as ongoing.
        other.emit("offer", new JSONObject().put("room", "vc1").put("to_mb_no", 101)
                .put("offer", new JSONObject().put("type", "offer").put("sdp", "v=0")));
        next("answer");
        waitFor(() -> call.getCallState() == call.getStateOngoing());

        // An end command from the fan's side makes the artist's screen show end_popup; confirming
        // it finishes the call.
        other.emit("cmdEndCall", new JSONObject().put("room", "vc1").put("type", "end"));
        waitFor(() -> call.getSupportFragmentManager().findFragmentByTag("end_popup") != null);
        ((ConfirmDialog) call.getSupportFragmentManager().findFragmentByTag("end_popup")).getMainBinding().textView3.performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void thePreviewCallOffersInItsRoomAndCountsDownItsCallTime() throws Exception {
        signIn(2, 101, 5);
        // The preview screen offers in its own room, so the other side joins that room instead of
        // vc1.
        room = "mRoomID";
        otherSide(1, 3, "offer");
        ActVideoCallPreview preview = Robolectric.buildActivity(ActVideoCallPreview.class).setup().get();
        // The preview sends its offer from member 101.
        assertTrue(next("offer").contains("\"from_mb_no\":\"101\""));
        TextView time = preview.findViewById(com.bratalia.pocketdols.R.id.timeout);
        // The countdown starts at under a minute, so its text begins with 00:5 once it runs.
        waitFor(() -> time.getText().toString().startsWith("00:5"));
        assertEquals("Waiting: 10 (0)", ((TextView) preview.findViewById(com.bratalia.pocketdols.R.id.waiting_text)).getText().toString());
        // The call button closes the preview.
        preview.findViewById(com.bratalia.pocketdols.R.id.call_button).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theCallNotificationsRejectActionEndsTheCall() throws Exception {
        signIn(1, 1, 2);
        ((android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
        // The scheme carries the room vc1 that the service rings for.
        Intent start = new Intent(app, ServiceVideoCall.class).putExtra("EXTRA_SCHEME", "pocketdols://videocall/vc1/call/1")
                .putExtra("EXTRA_TITLE", "Luna").putExtra("EXTRA_MESSAGE", "Video call");
        // Creates the service and delivers the start intent with flags 0 and start id 1.
        Robolectric.buildService(ServiceVideoCall.class, start).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The call notification has two actions; the first is reject.
        assertEquals(2, n.actions.length);

        // Reads the intent wrapped in the action's PendingIntent so it can be broadcast directly.
        Intent reject = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationReceiver.ACTION_REJECT, reject.getAction());
        app.sendBroadcast(reject);
        // The reject broadcast reaches the server and marks the fan's row Missed.
        waitFor(() -> "Missed".equals(fanRow().get("status").getAsString()));
        // missed_cnt is non-zero once the call is recorded as missed.
        assertNotEquals(0, fanRow().get("missed_cnt").getAsInt());
    }
}
