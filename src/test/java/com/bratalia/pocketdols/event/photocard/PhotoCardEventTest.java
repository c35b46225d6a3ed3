/*
 * Exercises the photo-card draw of event 1 with a signed-in member and a local StubServer, with
 * Firebase set up through its init provider before any activity starts. held() asks the server
 * directly for event 1's cards and sums their copy counts, and draw() takes the gacha screen
 * through the draw flow. In draw(), the test waits for j to read 500 and the header button to
 * exist, taps it, waits for k's slide to end, taps b, and waits for q to hold one item and j to
 * read 495. One test compares held() before and after a draw; the other checks that the views
 * shown after it do not overlap the drawn card.
 */
package com.bratalia.pocketdols.event.photocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The first photo-card event: the signed-in fan taps a face-down card; it is drawn for 5 points and kept. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCardEventTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        // Registering FirebaseInitProvider under this authority initialises Firebase as a device
        // would before the activities need it.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike a plain idle, each round moves the looper clock 20 ms, so animations and delayed
     * posts advance along with the sleep.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The copies of event 1's cards the fan holds, as the server tells. */
    private static int held() throws Exception {
        // execute() runs the call on the test thread and returns the body, here for language "en"
        // and event 1.
        String body = RetrofitClient.createApi(ApiConfig.PhotoCardService.class).getEventCards("en", 1).execute().body();
        int held = 0;
        for (JsonElement c : JsonUtils.getJsonArray(JsonParser.parseString(body).getAsJsonObject(), "cards")) {
            // A missing duplicates_cnt counts as 0; cards with counts 2 and 1 give a total of 3.
            held += JsonUtils.getInt(c.getAsJsonObject(), "duplicates_cnt", 0);
        }
        return held;
    }

    /** The gacha screen of event 1 after "Draw a card" and a tap on the first card: drawn (zoomed, the strip holding it). */
    private ActPhotoEventGacha draw() throws Exception {
        Intent intent = new Intent(app, ActPhotoEventGacha.class).putExtra("EXTRA_JSON", "{\"event_no\":1}");
        ActPhotoEventGacha act = Robolectric.buildActivity(ActPhotoEventGacha.class, intent).setup().get();
        // The header button is looked up by id until it has been inflated, and j's text must read
        // exactly "500".
        waitFor(() -> "500".equals(act.binding.j.getText().toString()) && act.findViewById(com.bratalia.pocketdols.R.id.item_photo_card_header_btn) != null);
        act.findViewById(com.bratalia.pocketdols.R.id.item_photo_card_header_btn).performClick(); // "Draw a card": the cards' panel slides up
        // Shown with translationY 0 means the slide has finished; a tap on b before that could
        // land mid-animation.
        waitFor(() -> act.binding.k.isShown() && act.binding.k.getTranslationY() == 0f);
        act.binding.b.performClick();
        // Both conditions must hold: one item in q's adapter and j down from 500 to 495, a drop of
        // 5.
        waitFor(() -> act.binding.q.getAdapter().getItemCount() == 1 && "495".equals(act.binding.j.getText().toString()));
        return act;
    }

    @Test
    public void aTappedCardIsDrawnForPointsAndKept() throws Exception {
        int before = held();
        draw();
        // A single draw must add exactly one copy on the server.
        assertEquals(before + 1, held());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as on a device
    public void theDrawnCardLeavesCongratulationsAndTheButtonsInSight() throws Exception {
        ActPhotoEventGacha act = draw();
        // Waits for h, n and i to be fully opaque, so their fades are over before bounds are read.
        waitFor(() -> act.binding.h.isShown() && act.binding.h.getAlpha() == 1f && act.binding.n.getAlpha() == 1f && act.binding.i.getAlpha() == 1f);
        Rect card = new Rect(), shown = new Rect();
        // getHitRect applies the view's transform, so the rect is b's zoomed area rather than its
        // layout box.
        act.binding.b.getHitRect(card); // as zoomed
        for (android.view.View v : new android.view.View[] {act.binding.h, act.binding.n, act.binding.i}) { // "Congratulations!", "Draw again", "My cards"
            v.getHitRect(shown);
            // The message carries both rects and the visibility, so a failure shows where the
            // overlap was.
            assertTrue(card + " " + shown + " " + v.isShown(), v.isShown() && !Rect.intersects(card, shown));
        }
    }
}
