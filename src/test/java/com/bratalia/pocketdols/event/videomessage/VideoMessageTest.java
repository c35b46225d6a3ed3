/*
 * Runs the video-message screens against a StubServer whose base URL is put in the
 * pocketdols.api.url property. setUp starts the server with port 0, resets the Retrofit client and
 * stores a session for member 1 with 500 points. Each test then drives activities and dialogs by
 * clicks and onActivityResult calls, polls with waitFor until a dialog tag or list count appears,
 * and reads the outcome back from the server through myStory. signIn can switch the stored session
 * mid-test, as the artist-and-fan test does to act as both sides.
 */
package com.bratalia.pocketdols.event.videomessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.event.videomessage.artist.ActVMSendVideo;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import server.StubServer;

/** The video-message event against the stand-in: a request paid with a ticket, one with no artist, the artist's video and the fan playing it. */
@RunWith(RobolectricTestRunner.class)
public class VideoMessageTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        // Sets up the Firebase init provider before any screen is built.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        // The property is set before the client reset and the sign-in that follow, as each test
        // starts a new server.
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        signIn(1, "fan@test.com", 500);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The seeded session of member mbNo (1 the fan, 101 Luna). */
    private void signIn(int mbNo, String id, int point) {
        // Members other than 1 get the second set of stub tokens: signIn(101, ...) stores
        // stub-key-2 and stub-secret-2.
        int n = mbNo == 1 ? 1 : 2;
        // The stored point balance comes from the point argument, so the fan starts with 500,
        // which the point-history test checks.
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-" + n + "\",\"api_secret\":\"stub-secret-" + n + "\","
                + "\"refresh_token\":\"stub-refresh-" + n + "\",\"expired_ms\":0,\"me\":{\"mb_no\":" + mbNo + ",\"mb_id\":\"" + id
                + "\",\"mb_nick\":\"StarFan\",\"mb_point\":" + point + "}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    /**
     * Polls up to 500 rounds of 20 ms, about 10 s, and idles the main looper each round so
     * callbacks posted by network replies run. The condition is evaluated again by the closing
     * assertion, so it runs one extra time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The request form for the artist in json, filled in with a category picked, handed the tickets the ticket screen returned. */
    private ActVMRequest sendRequest(String json, Intent tickets) throws Exception {
        // EXTRA_JSON carries the event and artist the request is for.
        ActVMRequest form = Robolectric.buildActivity(ActVMRequest.class, new Intent(app, ActVMRequest.class).putExtra("EXTRA_JSON", json)).setup().get();
        RecyclerView categories = form.findViewById(R.id.category_list);
        // Waits for three laid-out child views as well as three adapter items, because the click
        // below needs the child view at index 1.
        waitFor(() -> categories.getAdapter().getItemCount() == 3 && categories.getChildCount() == 3);
        ((EditText) form.findViewById(R.id.subject_edit)).setText("Exam cheer");
        ((EditText) form.findViewById(R.id.content_edit)).setText("My sister has an exam on Friday.");
        // The second category is picked, which is why the sent story is expected to carry
        // category_no 2.
        categories.getChildAt(1).performClick();
        // Request code 1001 with RESULT_OK hands over the tickets as the ticket screen returns
        // them, and the tests then wait for the send_complete dialog.
        form.onActivityResult(1001, Activity.RESULT_OK, tickets);
        return form;
    }

    /**
     * Scans the signed-in member's stories for the given apply_no. The -1 default means an entry
     * without apply_no never matches, and null is returned when nothing matches, which the
     * no-artist test relies on.
     */
    private JsonObject myStory(int applyNo) throws Exception {
        String body = RetrofitClient.create(ApiConfig.EventApi.class).getMyStories("en", 20, null, "Y", null).execute().body();
        for (JsonObject story : JsonUtils.getStringList(JsonUtils.parseJsonObject(body), "stories")) {
            if (JsonUtils.getInt(story, "apply_no", -1) == applyNo) return story;
        }
        return null;
    }

    @Test
    public void requestIsSentWithTheTicketPicked() throws Exception {
        ActVMRequestTicket ticket = Robolectric.buildActivity(ActVMRequestTicket.class).setup().get();
        RecyclerView products = ticket.findViewById(R.id.rv_products);
        // Waits until both product rows are laid out, so that child 0 can be clicked.
        waitFor(() -> products.getChildCount() == 2);
        products.getChildAt(0).findViewById(R.id.btn_plus).performClick();
        ((CheckBox) ticket.findViewById(R.id.cb_agree)).setChecked(true);
        ticket.findViewById(R.id.btn_purchase).performClick();
        Intent tickets = shadowOf(ticket).getResultIntent();
        // One plus click on the first product gives a ticket count of 1 in the result intent.
        assertEquals(1, tickets.getIntExtra("EXTRA_TICKET_COUNT", 0));

        ActVMRequest form = sendRequest("{\"event_no\":1,\"artist_no\":11,\"artist_name\":\"Luna\"}", tickets);
        waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("send_complete") != null);
        // The request just sent is looked up as apply_no 3.
        JsonObject story = myStory(3);
        assertEquals("Exam cheer", JsonUtils.getString(story, "text_2", ""));
        assertEquals(2, JsonUtils.getInt(story, "category_no", -1));
        assertEquals(1, JsonUtils.getInt(story, "apply_cnt", 0));
    }

    @Test
    public void croppedProfileImageIsSentWithTheRequest() throws Exception {
        File photo = File.createTempFile("crop_photo", ".png");
        // A copy of a bundled PNG stands in the place of the cropped photo in a temp file.
        Files.copy(new File("src/main/res/drawable/img_video_placeholder.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ActVMRequest form = Robolectric.buildActivity(ActVMRequest.class, new Intent(app, ActVMRequest.class)
                .putExtra("EXTRA_JSON", "{\"event_no\":1,\"artist_no\":11,\"artist_name\":\"Luna\"}")).setup().get();
        // The output Uri goes under the key UCrop reads its result from.
        form.onActivityResult(com.yalantis.ucrop.UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", android.net.Uri.fromFile(photo))); // as the crop screen returns it
        // Advances the looper clock by 200 ms, so delayed posts that follow the crop result run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        RecyclerView categories = form.findViewById(R.id.category_list);
        waitFor(() -> categories.getChildCount() == 3);
        ((EditText) form.findViewById(R.id.subject_edit)).setText("Exam cheer");
        ((EditText) form.findViewById(R.id.content_edit)).setText("My sister has an exam on Friday.");
        categories.getChildAt(1).performClick();
        // The tickets are handed as an EXTRA_JSON product list rather than a count.
        form.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("EXTRA_JSON", "[{\"product_no\":1,\"cnt\":\"1\"}]"));
        waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("send_complete") != null);
        String img = JsonUtils.getString(myStory(3), "img", "");
        // An img URL under the server's files/ path shows the cropped photo was uploaded with the
        // request.
        assertTrue(img, img.startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void requestsTicketIsListedInThePointHistory() throws Exception {
        Intent tickets = new Intent().putExtra("EXTRA_JSON", "[{\"product_no\":1,\"cnt\":\"1\"}]"); // one ticket, 10 points
        ActVMRequest form = sendRequest("{\"event_no\":1,\"artist_no\":11,\"artist_name\":\"Luna\"}", tickets);
        waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("send_complete") != null);
        com.bratalia.pocketdols.purchase.ActPointHistory history = Robolectric.buildActivity(com.bratalia.pocketdols.purchase.ActPointHistory.class,
                new Intent(app, com.bratalia.pocketdols.purchase.ActPointHistory.class).putExtra("EXTRA_POINT_TYPE", 1)).setup().get();
        waitFor(() -> history.getPointAdapter().getItemCount() > 0);
        // 500 points at sign-in minus the 10 for one ticket gives 490.
        assertEquals("490", history.getBinding().pointText.getText().toString());
        // The newest history entry is the ticket purchase, with pocket -10.
        JsonObject newest = (JsonObject) history.getPointAdapter().getFirstItem();
        assertEquals(-10, JsonUtils.getInt(newest, "pocket", 0));
        assertEquals("Video message ticket", JsonUtils.getString(newest, "comment", ""));
    }

    @Test
    public void requestWithNoArtistShowsTheMessage() throws Exception {
        Intent tickets = new Intent().putExtra("EXTRA_JSON", "[{\"product_no\":1,\"cnt\":\"1\"}]");
        // The artist JSON has only event_no, with no artist_no or artist_name.
        ActVMRequest form = sendRequest("{\"event_no\":1}", tickets);
        waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("chat_popup") != null);
        ImageDialog popup = (ImageDialog) form.getSupportFragmentManager().findFragmentByTag("chat_popup");
        assertEquals("Choose the artist to ask.", popup.messageView.getText().toString());
        // Nothing is stored for the request, so no story with apply_no 3 exists.
        assertEquals(null, myStory(3));
    }

    @Test
    public void previewConfirmedWithNoCategoryStaysOnTheForm() throws Exception {
        ActVMRequest form = Robolectric.buildActivity(ActVMRequest.class, new Intent(app, ActVMRequest.class)
                .putExtra("EXTRA_JSON", "{\"event_no\":1,\"artist_no\":11,\"artist_name\":\"Luna\"}")).setup().get();
        ((EditText) form.findViewById(R.id.subject_edit)).setText("Exam cheer");
        ((EditText) form.findViewById(R.id.content_edit)).setText("My sister has an exam on Friday.");
        // No category was clicked before the preview is opened.
        form.findViewById(R.id.preview_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DlgSlideUpVMPreview) form.getSupportFragmentManager().findFragmentByTag("preview_popup")).dlg_slideup_vm_preview_submit_btn.performClick();
        // After the submit, no activity is started, so the form stays open.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void captureWithNoFrameLeavesTheThumbToChoose() throws Exception {
        // Signed in as member 101, Luna.
        signIn(101, "luna@test.com", 0);
        android.net.Uri video = android.net.Uri.fromFile(new File("stubs/server/media/sample.mp4").getAbsoluteFile());
        DataSource source = DataSource.toDataSource(app, video);
        // Width, height and rotation are registered for the video's DataSource, but no frame is,
        // so a frame capture gets nothing.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ActVideoMessagePlayer player = Robolectric.buildActivity(ActVideoMessagePlayer.class, new Intent(app, ActVideoMessagePlayer.class)
                .putExtra("EXTRA_JSON", "{\"apply_no\":1,\"artist_name\":\"Luna\",\"text_1\":\"Mina\",\"ActVideoMessagePlayer\":\"SEND\"}")
                .putExtra("EXTRA_URL", video.toString())).setup().get();
        player.findViewById(R.id.capture_frame_button).performClick(); // no frame decodes at the position
        player.findViewById(R.id.next_button).performClick();
        // Next with no thumbnail chosen shows the select-thumb toast.
        assertEquals(app.getString(R.string.event_vm_select_thumb_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticketsAddedToAStoryStayShownAfterTheScreenIsRebuilt() throws Exception {
        // The controller is kept so the activity can be recreated below.
        org.robolectric.android.controller.ActivityController<ActVMRequestTicket> screen = Robolectric.buildActivity(ActVMRequestTicket.class).setup();
        // Type 2 with the JSON of story 1 as the server returns it.
        DlgSlideUpVMPreview preview = new DlgSlideUpVMPreview().setType(2).setJson(myStory(1).toString());
        preview.show(screen.get().getSupportFragmentManager(), "preview_popup");
        shadowOf(Looper.getMainLooper()).idle();
        // One ticket is handed to the dialog directly through its own onActivityResult.
        preview.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("EXTRA_JSON", "[{\"product_no\":1,\"cnt\":\"1\"}]"));
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("complete_popup") != null);
        screen.recreate(); // e.g. a rotation
        // After recreate the fragment manager holds a new dialog instance under the same tag, so
        // it is looked up again rather than reused.
        DlgSlideUpVMPreview shown = (DlgSlideUpVMPreview) screen.get().getSupportFragmentManager().findFragmentByTag("preview_popup");
        // The expected text is built from the apply_cnt the server now reports, for example "2
        // tickets".
        assertEquals(JsonUtils.getInt(myStory(1), "apply_cnt", 0) + " tickets", shown.dlg_slideup_vm_preview_ticket.getText().toString());
    }

    @Test
    public void theRankShownAgainForAnotherGroupNamesThatGroup() throws Exception {
        ActVMRequestTicket screen = Robolectric.buildActivity(ActVMRequestTicket.class).setup().get();
        DlgSlideUpVMRank rank = new DlgSlideUpVMRank();
        rank.withJson("{\"event_no\":1,\"group_name\":\"Stellar\"}");
        rank.show(screen.getSupportFragmentManager(), "rank_group");
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog object is dismissed and then shown again under the same tag, with new
        // JSON set in between.
        rank.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // as the event screen reuses it for the next group's rank
        rank.setJson("{\"event_no\":2,\"group_name\":\"Moonrise\"}");
        rank.show(screen.getSupportFragmentManager(), "rank_group");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Moonrise", rank.dlg_slideup_vm_rank_group_name.getText().toString());
    }

    @Test
    public void artistSendsTheVideoAndTheFanPlaysIt() throws Exception {
        File video = File.createTempFile("answer", ".mp4");
        Files.copy(new File("stubs/server/media/sample.mp4").toPath(), video.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The name has no file extension, matching the test's own note on how the player names its
        // crop.
        File thumb = File.createTempFile("video_thumb_crop", ""); // with no extension, as the player's crop names it
        Files.copy(new File("src/main/res/drawable/img_video_placeholder.png").toPath(), thumb.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        signIn(101, "luna@test.com", 0);
        // video is given as a file Uri string, while thumb is a plain absolute path.
        String request = "{\"apply_no\":1,\"artist_name\":\"Luna\",\"text_1\":\"Mina\",\"video\":\"" + android.net.Uri.fromFile(video)
                + "\",\"thumb\":\"" + thumb.getAbsolutePath() + "\"}";
        ActVMSendVideo send = Robolectric.buildActivity(ActVMSendVideo.class, new Intent(app, ActVMSendVideo.class).putExtra("EXTRA_JSON", request)).setup().get();
        send.findViewById(R.id.btn_send).performClick();
        waitFor(() -> send.getSupportFragmentManager().findFragmentByTag("send_complete") != null);
        ((ImageDialog) send.getSupportFragmentManager().findFragmentByTag("send_complete")).getBinding().textView3.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertTrue(send.isFinishing());

        // Switching back to the fan lets myStory read the answered request from the fan's side.
        signIn(1, "fan@test.com", 500);
        JsonObject story = myStory(1);
        String url = JsonUtils.getString(story, "video", "");
        // Both video and thumb now point under the server's files/ path, so both were uploaded.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/"));
        assertTrue(JsonUtils.getString(story, "thumb", "").startsWith(server.baseUrl() + "files/"));
        // The ActVideoMessagePlayer key is set to ME here, where the capture test passed SEND.
        story.addProperty("ActVideoMessagePlayer", "ME");
        ActVideoMessagePlayer player = Robolectric.buildActivity(ActVideoMessagePlayer.class,
                new Intent(app, ActVideoMessagePlayer.class).putExtra("EXTRA_JSON", story.toString())).setup().get();
        ExoPlayer exo = (ExoPlayer) ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        assertNotNull(exo);
        // The player is loaded with the uploaded URL and is set to start playing.
        assertEquals(url, exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(exo.getPlayWhenReady());
    }
}
