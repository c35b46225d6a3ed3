/*
 * Checks the photo-card home and the detail screen it opens, plus the card viewer, against a
 * StubServer whose seed has no photo-card events. setUp copies the seed file with an empty
 * photo_card_events array into a temp file and passes its path to the server through a system
 * property that is cleared once the server has started. The home tests tap the empty header and
 * watch the list load; the guide test opens the detail screen with no extras; the viewer tests
 * fill the shared card list before building the activity. Only the like test saves a session, and
 * only the load and like tests reset the client.
 */
package com.bratalia.pocketdols.event.photocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.ScreenTexts;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The photo-card event home and the detail screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCardScreensTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        // the seed without events, so the home shows its empty header
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                new java.io.File("stubs/server/data.json").toPath()), "UTF-8")).getAsJsonObject();
        data.add("photo_card_events", new com.google.gson.JsonArray());
        java.io.File file = java.io.File.createTempFile("data", ".json");
        // deleteOnExit removes the temp seed when the JVM ends, not when the test ends.
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        System.setProperty("stub.server.data", file.getPath());
        server = StubServer.start(0);
        // The property is read when the server starts, so clearing it right after leaves later
        // servers on the default seed.
        System.clearProperty("stub.server.data");
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emptyHeaderOpensTheGuide() throws Exception {
        ActPhotoCardMainJC main = Robolectric.buildActivity(ActPhotoCardMainJC.class).setup().get();
        View header = null;
        // Up to 100 rounds, each moving the looper 50 ms and sleeping 20 ms, until a view showing
        // the empty-header text is found.
        for (int i = 0; i < 100 && header == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            header = ScreenTexts.findByText(main.getWindow().getDecorView(), app.getString(R.string.s_tab_photo_card_empty));
        }
        ScreenTexts.tap(header);
        // The shadow records the intent the tap started instead of launching it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActPhotoCardDetailJC.class.getName(), next.getComponent().getClassName());
        // The detail screen opens without EXTRA_SEQ, the same way the guide test below builds it.
        assertFalse(next.hasExtra("EXTRA_SEQ"));
    }

    @Test
    public void headerStaysEmptyOnceNoEventsHaveLoaded() throws Exception {
        RetrofitClient.reset();
        ActPhotoCardMainJC main = Robolectric.buildActivity(ActPhotoCardMainJC.class).setup().get();
        // The event list gains items once its load ends even with no events in the seed, so the
        // wait is on the items, not on the text.
        for (int i = 0; i < 200 && main.getEventItems().getItems().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(main.getEventItems().getItems().isEmpty());
        // A further 100 ms so the loaded list is drawn before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(ScreenTexts.of(main.getWindow().getDecorView()).contains(app.getString(R.string.s_tab_photo_card_empty)));
    }

    @Test
    public void guideModeShowsTheGuideWithoutButton() {
        // No intent, so no EXTRA_SEQ: the detail screen is in guide mode.
        ActPhotoCardDetailJC guide = Robolectric.buildActivity(ActPhotoCardDetailJC.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = ScreenTexts.of(guide.getWindow().getDecorView());
        assertTrue(texts.contains(app.getString(R.string.photo_card_guide_title)));
        assertFalse(texts.contains(app.getString(R.string.photo_card_get_cards)));
        assertFalse(texts.contains(app.getString(R.string.photo_card_get_card)));
    }

    @Test
    public void cardViewerShowsItsBarOverTheCardAndBackClosesIt() {
        // The card list is shared through the companion, so it is cleared first to keep cards from
        // earlier tests out.
        ActCardViewer.Companion.getCardList().clear();
        ActCardViewer.Companion.getCardList().add(com.google.gson.JsonParser.parseString(
                "{\"card_no\":1,\"group_name\":\"Stellar\",\"artist_name\":\"Luna\",\"title\":\"Luna in bloom\"}").getAsJsonObject());
        ActCardViewer viewer = Robolectric.buildActivity(ActCardViewer.class, new Intent(app, ActCardViewer.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the bar the screen composes (back, title, like) lies at the top, over the card's page
        assertTrue(viewer.binding.composeView.getHeight() > 0);
        // A non-zero height with top 0 shows the composed bar laid out at the very top.
        assertEquals(0, viewer.binding.composeView.getTop());
        List<String> texts = ScreenTexts.of(viewer.getWindow().getDecorView());
        // Group and artist names are shown joined by a space.
        assertTrue(texts.contains("Stellar Luna"));
        assertTrue(texts.contains("Luna in bloom"));
        viewer.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void cardViewersLikeTakesTheServersAnswer() throws Exception {
        // fan@test.com (member 1), who likes card 1 in the seed
        com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").getAsJsonObject();
        // This suite's setUp saves no session, so the like test saves member 1's tokens and info
        // itself.
        com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserTokens(app, reply);
        com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
        // The reset comes after the session is saved, so the next client is built once the session
        // is in place.
        RetrofitClient.reset();
        ActCardViewer.Companion.getCardList().clear();
        com.google.gson.JsonObject card = com.google.gson.JsonParser.parseString(
                "{\"card_no\":1,\"group_name\":\"Stellar\",\"artist_name\":\"Luna\",\"title\":\"Luna in bloom\",\"good_yn\":\"Y\"}").getAsJsonObject();
        ActCardViewer.Companion.getCardList().add(card);
        ActCardViewer viewer = Robolectric.buildActivity(ActCardViewer.class, new Intent(app, ActCardViewer.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the bookmark beside the card's title: the like is taken back, as the server answers
        assertTrue(ScreenTexts.tapNext(viewer.getWindow().getDecorView(), "Luna in bloom"));
        // The wait is on the card object itself, whose good_yn the viewer rewrites from the
        // server's answer; 200 rounds of 20 ms.
        for (int i = 0; i < 200 && !"N".equals(card.get("good_yn").getAsString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("N", card.get("good_yn").getAsString());
    }
}
