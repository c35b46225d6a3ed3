/*
 * Checks how ActMainV2 picks and switches its bottom tabs and how it handles a link passed in
 * EXTRA_SCHEME, plus how ActDeepLink forwards an incoming link. Each test runs against a
 * StubServer that setUp starts and points the API URL property at, after clearing the locale and
 * resetting RetrofitClient; tearDown stops it. Tab fragments are looked up by the tab's name as
 * tag, and menu item ids are the tab index plus one. The artist test saves a session first, then
 * repeatedly renders and idles until the server's post appears on screen.
 */
package com.bratalia.pocketdols.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.activity.ActIntro;
import com.bratalia.pocketdols.vote.ActVoteMain;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import push.ui.PushFragment;
import server.StubServer;

/** The main screen's tabs and the links it is started with; ActDeepLink, the links' way in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Set for the whole JVM and not restored afterwards.
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startIndexOpensThatTab() {
        // EXTRA_START_INDEX takes the tab's index, not its menu id.
        ActMainV2 main = Robolectric.buildActivity(ActMainV2.class, new Intent(app, ActMainV2.class)
                .putExtra("EXTRA_START_INDEX", ActMainV2.Tab.ALARM.getIndex())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The selected menu id is ALARM's index plus one, so index 2 would give id 3.
        assertEquals(ActMainV2.Tab.ALARM.getIndex() + 1, main.binding.bottomNav.getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ALARM") instanceof PushFragment);

        main.binding.bottomNav.setSelectedItemId(ActMainV2.Tab.MAIL.getIndex() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs hides the previous fragment instead of removing it, so it stays findable
        // by its tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ALARM").isHidden());
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag("MAIL").isHidden());
    }

    @Test
    public void mailTabIsTheSignedInArtistsHome() throws Exception {
        // the seeded session of the artist account luna@test.com
        com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString("{\"api_key\":\"stub-key-2\",\"api_secret\":\"stub-secret-2\","
                + "\"refresh_token\":\"stub-refresh-2\",\"expired_ms\":0,\"me\":{\"mb_no\":101,\"mb_id\":\"luna@test.com\",\"artist_main_yn\":true}}").getAsJsonObject();
        // The session is saved before the activity is built, so the main screen starts as the
        // signed-in artist account.
        com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserTokens(app, reply);
        com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
        ActMainV2 main = Robolectric.buildActivity(ActMainV2.class, new Intent(app, ActMainV2.class)).setup().get();
        // Up to 500 rounds, each running a frame, advancing the main looper by 50 ms and sleeping
        // 20 ms, stopping once the post's text is on screen; the assertion after the loop prints
        // the last texts read if it never appears.
        java.util.List<String> texts = null;
        for (int i = 0; i < 500; i++) {
            com.bratalia.pocketdols.ScreenTexts.composeFrame();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            texts = com.bratalia.pocketdols.ScreenTexts.of(main.getWindow().getDecorView());
            if (texts.contains("Rehearsal done, see you soon!")) break;
        }
        // the month's most liked post of her group, from the server
        assertTrue(texts.toString(), texts.contains("Luna") && texts.contains("Rehearsal done, see you soon!"));
    }

    @Test
    public void schemeIsRoutedOrShownInTheFeedTab() {
        // A vote link starts ActVoteMain as the next activity.
        ActMainV2 main = Robolectric.buildActivity(ActMainV2.class, new Intent(app, ActMainV2.class)
                .putExtra("EXTRA_SCHEME", "pocketdols://vote/main")).setup().get();
        assertEquals(ActVoteMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = Robolectric.buildActivity(ActMainV2.class, new Intent(app, ActMainV2.class)
                .putExtra("EXTRA_SCHEME", "pocketdols://feed/1")).setup().get();
        // A feed link starts no activity and is shown by selecting the feed tab instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(ActMainV2.Tab.FEED.getIndex() + 1, main.binding.bottomNav.getSelectedItemId());
    }

    @Test
    public void linkGoesThroughTheIntro() {
        // An ACTION_VIEW intent carrying the link, aimed at ActDeepLink as a tap on the link would
        // be.
        ActDeepLink link = Robolectric.buildActivity(ActDeepLink.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("pocketdols://vote/main"), app, ActDeepLink.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // ActDeepLink starts ActIntro, passing the link on in EXTRA_SCHEME and setting
        // EXTRA_FORCE_INTRO to true.
        Intent intro = shadowOf(link).getNextStartedActivity();
        assertEquals(ActIntro.class.getName(), intro.getComponent().getClassName());
        assertEquals("pocketdols://vote/main", intro.getStringExtra("EXTRA_SCHEME"));
        assertTrue(intro.getBooleanExtra("EXTRA_FORCE_INTRO", false));
    }
}
