/*
 * Runs the group search activity with EXTRA_TYPE 0 against a StubServer, with a signed-in session
 * saved before each test. The test waits for the list to show, taps a group to see its artists,
 * and waits for the already-subscribed mark. It then taps Subscribe on another artist and lets the
 * main looper run for a while. Finally it asks the server, through the app's own Retrofit API,
 * which artists the member subscribes to, expecting the set unchanged and the activity still open.
 */
package com.bratalia.pocketdols.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import com.bratalia.pocketdols.ScreenTexts;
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

/** The group search (the drawer's "Find your artist", type 0): the groups with their artists; subscribing asks Play Billing, which answers unavailable. */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Makes libraries see an Android VM; as StartPathTest notes, Retrofit then delivers
        // answers on the main thread, which waitFor drains by idling the looper.
        System.setProperty("java.vm.name", "Dalvik");
        // Runs Firebase's init provider so FirebaseApp is initialised before any activity that
        // uses it starts.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        // The API base URL is read from this property; clearing the locale and
        // RetrofitClient.reset() drop clients and URLs cached for an earlier test's server, whose
        // port differs.
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        // the seeded session of fan@test.com, who has bought Luna's subscription
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").getAsJsonObject();
        // Stored before the activity is built, so its first requests already carry the member's
        // tokens.
        LoginPresenter.UserSession.saveUserTokens(RuntimeEnvironment.getApplication(), reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper and sleeps 20 ms, up to 200 times (about 4 s real), then asserts the
     * condition. A timeout therefore fails here rather than at a later view lookup.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void groupsShowTheirArtistsAndSubscribingIsNotGranted() throws Exception {
        ActSearchGroupJC act = Robolectric.buildActivity(ActSearchGroupJC.class,
                new Intent(RuntimeEnvironment.getApplication(), ActSearchGroupJC.class).putExtra("EXTRA_TYPE", 0)).setup().get();
        waitFor(() -> ScreenTexts.of(act.getWindow().getDecorView()).contains("Moonrise"));
        // ScreenTexts.findByText locates the row reading Stellar in the loaded list; tapping it
        // opens that group's artists.
        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), "Stellar"));
        waitFor(() -> ScreenTexts.of(act.getWindow().getDecorView()).contains("Subscribed")); // Luna, bought
        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), "Subscribe")); // Sol
        // A fixed 50 turns (about 1 s) instead of waitFor, since nothing on screen is awaited
        // after the refused subscribe. This only gives any request it started time to finish
        // before the server is queried.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the artists the fan subscribes to: still Luna alone
        String subscribed = RetrofitClient.createApi(ApiConfig.GroupService.class).searchGroups("en", null, null, null, null, null, "Y",
                null, null, "basic", "basic").execute().body();
        assertFalse(act.isFinishing());
        // The reply text is the failure message; the quotes around each name keep a longer name
        // containing it from matching.
        assertTrue(subscribed, subscribed.contains("\"Luna\"") && !subscribed.contains("\"Sol\""));
    }
}
