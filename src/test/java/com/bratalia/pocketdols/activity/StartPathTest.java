/*
 * Drives the app's start sequence with Robolectric and a StubServer. startServer must run first,
 * since it points the API URL at the new server. Each test builds the intro activity, and next()
 * idles the looper until the intro starts another activity, whose class each test checks. The
 * first-run test opens onboarding from the intro's for-result intent, ends it, and feeds a
 * cancelled result back to reach the main screen. Other tests set the tutorial flag off, seed a
 * forced update dialog, or store a stale refresh token.
 */
package com.bratalia.pocketdols.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import app.support.PrefStore;
import com.bratalia.pocketdols.main.ActMainV2;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import server.StubServer;

/** The start: intro → onboarding (first run, the server's items) → main screen; later starts skip onboarding. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik"); // Retrofit then answers on the main thread, as on a device
        // Runs Firebase's init provider so FirebaseApp is initialised before the intro starts.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
    }

    /** The server stand-in, its seed's android version entry replaced when one is given. */
    private void startServer(String androidVersion) throws Exception {
        // Cleared first, so a value left by an earlier test that stopped before the clear below
        // cannot make this server load a different seed.
        System.clearProperty("stub.server.data");
        if (androidVersion != null) {
            // The seed file is read relative to the working directory, so tests run from the
            // directory that holds stubs/server/data.json.
            com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(
                    java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/data.json").toPath()), "UTF-8")).getAsJsonObject();
            // Replaces config.services.version.android with the given JSON, parsed so it is stored
            // as an object rather than as a string.
            data.getAsJsonObject("config").getAsJsonObject("services").getAsJsonObject("version")
                    .add("android", com.google.gson.JsonParser.parseString(androidVersion));
            // Written to a temporary file deleted when the JVM exits.
            java.io.File file = java.io.File.createTempFile("data", ".json");
            file.deleteOnExit();
            java.nio.file.Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
            // The property is set only around StubServer.start and cleared right after, so the
            // server picks up the path while starting, and later servers use the default seed.
            System.setProperty("stub.server.data", file.getPath());
        }
        server = StubServer.start(0);
        System.clearProperty("stub.server.data");
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null); // the base URL RetrofitClient cached for an earlier server
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartShowsOnboardingThenMain() throws Exception {
        startServer(null);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        // The intro starts onboarding for a result; next() returns that IntentForResult so the
        // test can answer it below.
        ShadowActivity.IntentForResult tutorial = next(intro);
        assertEquals(ActOnBoarding.class.getName(), tutorial.intent.getComponent().getClassName());

        ActOnBoarding onBoarding = Robolectric.buildActivity(ActOnBoarding.class, tutorial.intent).setup().get();
        // The pager's first child is read as the RecyclerView holding the items; idle(300) gives
        // the server's items time to arrive, three in the seed.
        RecyclerView texts = (RecyclerView) onBoarding.binding.secondPager.getChildAt(0);
        idle(300);
        assertEquals(3, texts.getAdapter().getItemCount());
        assertNotNull(find(onBoarding.getWindow().getDecorView(), "Meet your artists"));
        // Tapping the caption ends the tutorial: SHARE_IS_TUTORIAL is then stored false. The
        // default true passed to getFlag makes an unset flag fail the assert.
        onBoarding.binding.captionText.performClick();
        assertFalse(PrefStore.getFlag("SHARE_IS_TUTORIAL", true));
        // The intro gets onboarding's result by hand; RESULT_CANCELED still leads on to the main
        // screen.
        shadowOf(intro).receiveResult(tutorial.intent, Activity.RESULT_CANCELED, null);

        assertEquals(ActMainV2.class.getName(), next(intro).intent.getComponent().getClassName());
    }

    @Test
    public void laterStartGoesStraightToMain() throws Exception {
        startServer(null);
        // With the flag already false, the first activity next() sees is the main screen, with no
        // onboarding.
        PrefStore.putBoolean("SHARE_IS_TUTORIAL", false);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        assertEquals(ActMainV2.class.getName(), next(intro).intent.getComponent().getClassName());
    }

    @Test
    public void mandatoryUpdateWaitsForTheAnswer() throws Exception {
        // Seeds version 9.0 with must_yn Y and a past must_date; the test expects the dialog
        // tagged update_popup.
        startServer("{\"version\":\"9.0\",\"must_yn\":\"Y\",\"must_date\":\"2000-01-01\"}");
        PrefStore.putBoolean("SHARE_IS_TUTORIAL", false);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        androidx.fragment.app.DialogFragment dialog = null;
        // Polls up to 100 times with idle(50), about 5 s of looper time, for the dialog fragment
        // by its tag.
        for (int i = 0; i < 100 && dialog == null; i++) {
            idle(50);
            dialog = (androidx.fragment.app.DialogFragment) intro.getSupportFragmentManager().findFragmentByTag("update_popup");
        }
        assertNotNull("no update dialog", dialog);
        // After 2 s more of looper time nothing has been started, so the intro is still waiting on
        // the dialog.
        idle(2000);
        assertEquals(null, shadowOf(intro).peekNextStartedActivity());
        View message = find(dialog.getDialog().getWindow().getDecorView(), intro.getString(com.bratalia.pocketdols.R.string.act_description_mandatory_update));
        assertNotNull(message);
        // Only OK is offered: find returns null for a cancel button.
        assertEquals(null, find(dialog.getDialog().getWindow().getDecorView(), intro.getString(com.bratalia.pocketdols.R.string.lb_cancel)));
        // Pressing OK lets the intro go on to the main screen.
        find(dialog.getDialog().getWindow().getDecorView(), intro.getString(android.R.string.ok)).performClick();
        assertEquals(ActMainV2.class.getName(), next(intro).intent.getComponent().getClassName());
    }

    @Test
    public void requiredUpdateWithoutADateSaysSo() throws Exception {
        // Same as the mandatory case but with must_date left empty; the test expects the same
        // mandatory-update message.
        startServer("{\"version\":\"9.0\",\"must_yn\":\"Y\",\"must_date\":\"\"}");
        PrefStore.putBoolean("SHARE_IS_TUTORIAL", false);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        androidx.fragment.app.DialogFragment dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            idle(50);
            dialog = (androidx.fragment.app.DialogFragment) intro.getSupportFragmentManager().findFragmentByTag("update_popup");
        }
        assertNotNull("no update dialog", dialog);
        idle(500);
        assertNotNull(find(dialog.getDialog().getWindow().getDecorView(), intro.getString(com.bratalia.pocketdols.R.string.act_description_mandatory_update)));
    }

    @Test
    public void autoLoginRefreshesTheToken() throws Exception {
        startServer(null);
        PrefStore.putBoolean("SHARE_IS_TUTORIAL", false);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Stores a refresh token with an expiry of 0 before the intro starts.
        com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveRefreshToken(app, "stub-refresh-1", 0L);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        assertEquals(ActMainV2.class.getName(), next(intro).intent.getComponent().getClassName());
        // The stored expiry is compared with the current time divided by 1000, that is in seconds,
        // so any value the refresh wrote above now-in-seconds passes.
        long expires = PrefStore.getLong("SHARE_USER_REFRESH_EXPIRED_MS", 0L);
        org.junit.Assert.assertTrue("expiry " + expires, expires > System.currentTimeMillis() / 1000);
    }

    @Test
    public void theIntrosReportIsAnsweredThoughNothingMadeThePurchaseDatabaseYet() throws Exception {
        startServer(null);
        // Clears the PurchaseDao singleton, so the logger runs with no purchase database yet
        // created.
        app.billing.PurchaseDao.setInstance(null);
        com.google.gson.JsonObject[] answer = new com.google.gson.JsonObject[1];
        // postLog takes a Kotlin lambda, so the Java callback returns Unit.INSTANCE. The
        // one-element array hands the reply from the lambda back to the test method.
        new app.intro.IntroLogger().postLog("INTRO_ERROR", null, null, null, "slow start", null, reply -> {
            answer[0] = reply;
            return kotlin.Unit.INSTANCE;
        });
        // Up to 100 turns of idle(50), about 5 s of looper time and 2.5 s real, for the callback
        // to run.
        for (int i = 0; i < 100 && answer[0] == null; i++) idle(50);
        assertNotNull("the report's callback never ran", answer[0]);
    }

    /** The next activity the intro starts, waiting out its network steps and minimum display time. */
    private static ShadowActivity.IntentForResult next(Activity activity) throws Exception {
        // SystemClock.uptimeMillis follows Robolectric's looper clock, which idle(50) advances.
        // The 10 s limit is therefore looper time, reached after about 200 turns and 5 s of real
        // time.
        long end = SystemClock.uptimeMillis() + 10000;
        while (SystemClock.uptimeMillis() < end) {
            idle(50);
            // If the start was not for a result, the plain intent is wrapped with request code -1,
            // so callers read .intent either way.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
                return forResult != null ? forResult : new ShadowActivity.IntentForResult(started, -1, null);
            }
        }
        throw new AssertionError("nothing started");
    }

    private static void idle(long millis) throws InterruptedException {
        // Advances the looper clock by the given time, then sleeps half that in real time so
        // background threads such as network calls can answer. The final idle() runs what they
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis / 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the string;
     * buttons match too, being TextViews. contentEquals compares a styled CharSequence by its
     * characters. Returns null when nothing matches, which the update tests use to show a button
     * is absent.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
