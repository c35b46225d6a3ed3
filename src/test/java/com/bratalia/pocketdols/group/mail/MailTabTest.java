/*
 * Exercises the group mail screens against a StubServer, signed in as either the fan or the
 * artist. signIn saves a numbered session as the login screen would. Each test then attaches
 * FrmTorveRia or FrmIdolMail to an empty host activity and polls the visible texts. The artist
 * tests cover the room list and its swipe-to-report menu. The Secret story tests first fetch and
 * save the server's config, and may first file a fan's video request and accept it through the
 * API. The sessions are switched in that order: fan, then artist.
 */
package com.bratalia.pocketdols.group.mail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.ScreenTexts;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The old group home's mail tab against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MailTabTest {
    /**
     * Empty activity that only holds the fragment under test; it is public and static so
     * Robolectric can instantiate it.
     */
    public static class Host extends BaseActivity {}

    private StubServer server;

    /**
     * Points the API at this test's server and rebuilds the client before anything is created.
     */
    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        app.api.ApiConfig.INSTANCE.setLocale(null);
        app.api.RetrofitClient.reset();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Signs in with a seeded session (1: the fan, 2: the artist Luna) as the login screen saves it. */
    private static void signIn(int session, int mbNo, int level) {
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-" + session + "\",\"api_secret\":\"stub-secret-" + session
                + "\",\"refresh_token\":\"stub-refresh-" + session + "\",\"expired_ms\":0,\"me\":{\"mb_no\":" + mbNo + ",\"mb_level\":" + level + "}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(RuntimeEnvironment.getApplication(), reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    /**
     * Up to 100 rounds of 50 ms looper time plus a 20 ms sleep. It returns the last texts even
     * when done never held, leaving the failure to the caller's assert.
     */
    private static List<String> waitFor(View root, Predicate<List<String>> done) throws InterruptedException {
        List<String> texts = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts = ScreenTexts.of(root);
            if (done.test(texts)) break;
        }
        return texts;
    }

    @Test
    public void artistMailListsTheFansRooms() throws Exception {
        // Session 2, member 101 at level 5, is the artist, so FrmTorveRia lists the rooms fans
        // hold with that artist.
        signIn(2, 101, 5);
        BaseActivity host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FrmTorveRia()).commitNow();
        List<String> texts = waitFor(host.getWindow().getDecorView(), t -> t.contains("StarFan"));
        // Luna's room with the fan StarFan, under its latest mail (ChatPart's seeded "Backstage ...")
        assertTrue(texts.toString(), texts.contains("StarFan") && texts.stream().anyMatch(t -> t.startsWith("Backstage")));
    }

    @Test
    public void aSwipedRoomIsReported() throws Exception {
        signIn(2, 101, 5);
        BaseActivity host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FrmTorveRia()).commitNow();
        waitFor(host.getWindow().getDecorView(), t -> t.contains("StarFan"));
        androidx.recyclerview.widget.RecyclerView rooms = host.findViewById(com.bratalia.pocketdols.R.id.frm_artist_mail_room_rv);
        // The list's first child is the room's row, a SimpleSwipeMenuLayout; foregroundContainer
        // is the part that slides over the menu.
        com.bratalia.pocketdols.views.swipemenu.SimpleSwipeMenuLayout row = (com.bratalia.pocketdols.views.swipemenu.SimpleSwipeMenuLayout) rooms.getChildAt(0);
        View content = row.findViewById(com.bratalia.pocketdols.R.id.foregroundContainer);
        // a drag to the left opens the row's menu
        long t0 = android.os.SystemClock.uptimeMillis();
        // The drag starts at x 400 and moves to 300, then to 100, 300 px left in all, while y
        // drifts only from 20 to 24, so the gesture is almost purely horizontal.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, 400, 20, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 50, android.view.MotionEvent.ACTION_MOVE, 300, 22, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 100, android.view.MotionEvent.ACTION_MOVE, 100, 24, 0));
        // This check runs before ACTION_UP, while the finger is still down, so it sees the drag
        // itself having moved the foreground left.
        assertTrue(String.valueOf(content.getTranslationX()), content.getTranslationX() < 0);
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 150, android.view.MotionEvent.ACTION_UP, 100, 24, 0));
        // After release the report button in the row's menu is clicked. The toast awaited next
        // appears only after the server's reply.
        row.findViewById(com.bratalia.pocketdols.R.id.mail_option_report_btn).performClick();
        waitFor(host.getWindow().getDecorView(), t -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        // the stand-in took the report (its reply is what brings the toast)
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()),
                "Your report has been sent.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    private static final String REQUEST = "It is my birthday next week. Could you sing to me?";

    /** Luna's group mail tab, with its Secret story page once the seeded request to her shows. */
    private BaseActivity artistGroupMail() throws Exception {
        signIn(2, 101, 5);
        // the stand-in's config as the intro saves it: its videomessage service adds Luna's page of the fans' video requests
        com.bratalia.pocketdols.AppConfig.saveConfigJson(app.api.RetrofitClient.createApi(app.api.ApiConfig.NoticeService.class)
                .postToUrl("config", "en").execute().body());
        // The config is fetched synchronously with execute() and saved before the host and
        // fragment exist, so the fragment finds it already stored when created.
        BaseActivity host = Robolectric.buildActivity(Host.class).setup().get();
        FrmIdolMail mail = new MailFragmentBuilder().setGroupJson("{\"group_no\":1}").build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mail).commitNow();
        return host;
    }

    @Test
    public void artistGroupMailHasTheSecretStoryPage() throws Exception {
        BaseActivity host = artistGroupMail();
        List<String> texts = waitFor(host.getWindow().getDecorView(), t -> t.contains(REQUEST));
        assertTrue(texts.toString(), texts.contains("Secret story") && texts.contains(REQUEST)); // the seeded request to Luna
    }

    /**
     * NATIVE graphics mode makes Robolectric measure text with real fonts, so the line count below
     * is meaningful.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as on a device
    public void secretStorysAnsweredSegmentKeepsItsWordWhole() throws Exception {
        BaseActivity host = artistGroupMail();
        waitFor(host.getWindow().getDecorView(), t -> t.contains(REQUEST));
        // The label is found by its text. One line with a positive width means the word was laid
        // out unbroken.
        android.widget.TextView answered = (android.widget.TextView) ScreenTexts.findByText(host.getWindow().getDecorView(), "Answered");
        assertTrue(answered.getLineCount() == 1 && answered.getWidth() > 0); // one line, not broken mid-word
    }

    private static final String STORY = "My sister has an exam on Friday.";

    /** The fan's new request to Luna (apply_no 3, listed above the seeded one), accepted by Luna when accepted is true. */
    private static void newRequest(boolean accepted) throws Exception {
        signIn(1, 1, 2);
        app.api.RetrofitClient.create(app.api.ApiConfig.EventApi.class).requestVideoMessage("en", "1", "11", "2", "Mina", "Exam cheer", STORY, "",
                null, "[{\"product_no\":1,\"cnt\":\"1\"}]").execute();
        signIn(2, 101, 5);
        if (accepted) app.api.RetrofitClient.create(app.api.ApiConfig.EventApi.class).acceptApply("en", "3").execute();
    }

    /** The Secret story row that shows text, opened. */
    private static View openRow(View root, String text) {
        // Climbs from the matched text view to the ancestor whose parent is the RecyclerView,
        // which is the whole row. The click goes to the row, not to the inner text.
        View row = ScreenTexts.findByText(root, text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return row;
    }

    @Test
    public void anAcceptedRequestStaysListedWithTheDefaultFilters() throws Exception {
        // An unaccepted new request plus the other listed request gives two rows.
        newRequest(false);
        BaseActivity host = artistGroupMail();
        waitFor(host.getWindow().getDecorView(), t -> t.contains(STORY) && t.contains(REQUEST));
        View row = openRow(host.getWindow().getDecorView(), STORY);
        // The adapter is captured before accepting so the same list can be checked after the
        // server's reply.
        com.bratalia.pocket.lib.base.BaseAdapter2<?> list = (com.bratalia.pocket.lib.base.BaseAdapter2<?>) ((androidx.recyclerview.widget.RecyclerView) row.getParent()).getAdapter();
        // The accept control brings up a confirmation dialog that idle() commits; its textView3
        // confirms the acceptance.
        row.findViewById(com.bratalia.pocketdols.R.id.vm_artist_item_accept_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((app.dialog.ImageDialog) host.getSupportFragmentManager().findFragmentByTag("purchase_latter_popup")).getBinding().textView3.performClick();
        // The wait is for any toast, not a given text. The assert then needs both rows still
        // there, with the first, the new request, carrying accept_yn Y.
        waitFor(host.getWindow().getDecorView(), t -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        // both filters are on by default, so the accepted request stays, now offering the upload
        assertTrue(list.getItemCount() == 2 && "Y".equals(((JsonObject) list.getItem(0)).get("accept_yn").getAsString()));
    }

    @Test
    public void theTopRequestAnsweredWithAVideoLeavesTheList() throws Exception {
        // The request is already accepted here, so tapping accept leads to the ImagePickerSheet
        // rather than a confirmation.
        newRequest(true);
        BaseActivity host = artistGroupMail();
        waitFor(host.getWindow().getDecorView(), t -> t.contains(STORY) && t.contains(REQUEST));
        // Audio and camera permissions are granted before the tap that opens the picker.
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        View row = openRow(host.getWindow().getDecorView(), STORY);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        row.findViewById(com.bratalia.pocketdols.R.id.vm_artist_item_accept_layout).performClick();
        // idle() lets the sheet's fragment commit so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // the video recorded in the picker, then the player sends it and returns OK
        android.net.Uri video = android.net.Uri.fromFile(new java.io.File("stubs/server/media/sample.mp4"));
        ((app.gallery.media.ImagePickerSheet) host.getSupportFragmentManager().findFragmentByTag("ImagePickerSheet")).getCallback()
                .invoke(List.of(new app.gallery.media.MediaData(-1L, null, null, video, video, "", 3, false, null)));
        // Picking one video through the sheet's callback makes the screen start an activity for a
        // result. Robolectric only records it, so the test itself hands back RESULT_OK with an
        // empty intent.
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(host);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new android.content.Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // Two requests were listed; with the answered one gone, one is left.
        assertTrue(list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void groupMailTabListsTheFansMail() throws Exception {
        // Session 1, member 1 at level 2, is the fan; the same FrmIdolMail then shows the fan's
        // tabs and the mail of both rooms.
        signIn(1, 1, 2);
        BaseActivity host = Robolectric.buildActivity(Host.class).setup().get();
        FrmIdolMail mail = new MailFragmentBuilder().setGroupJson("{\"group_no\":1}").build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mail).commitNow();
        List<String> texts = waitFor(host.getWindow().getDecorView(), t -> t.contains("A new letter is waiting."));
        // the fan's tabs, and the mail of both rooms (Luna's latest, Sol's letter)
        assertTrue(texts.toString(), texts.contains("My mail") && texts.contains("Mail box")
                && texts.stream().anyMatch(t -> t.startsWith("Backstage")) && texts.contains("A new letter is waiting."));
    }
}
