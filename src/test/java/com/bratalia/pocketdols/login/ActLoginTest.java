/*
 * Tests ActLogin's email sign-in, the Kakao sign-in path and the password-reset dialogs against a
 * StubServer. Each test builds a fresh ActLogin, types into its binding and clicks the control
 * that submits. It drives the main looper while the network reply arrives. It then checks whether
 * the activity finished, what session UserSession holds, or which dialog fragment is showing.
 */
package com.bratalia.pocketdols.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Email sign-in and password reset on ActLogin against the server stand-in (seeded member fan@test.com / test1234). */
@RunWith(RobolectricTestRunner.class)
public class ActLoginTest {
    private StubServer server;

    /**
     * Points the API at this test's server and rebuilds the client before any ActLogin is created.
     */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * hintText is the control clicked to submit. The loop stops after 100 rounds of idle plus a 20
     * ms sleep without failing. A wrong password never finishes the screen, so that case runs all
     * 100 rounds, about two seconds.
     */
    private static ActLogin signIn(String id, String pw) throws InterruptedException {
        ActLogin act = Robolectric.buildActivity(ActLogin.class).setup().get();
        act.getBinding().emailInput.setText(id);
        act.getBinding().passwordInput.setText(pw);
        act.getBinding().hintText.performClick();
        // The reply comes on OkHttp's thread and is handed to the main looper.
        for (int i = 0; i < 100 && !act.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return act;
    }

    @Test
    public void rightPasswordStoresTheSessionAndReturnsOk() throws Exception {
        ActLogin act = signIn("fan@test.com", "test1234");

        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(LoginPresenter.UserSession.isLoggedIn(act));
        assertEquals(1, LoginPresenter.UserSession.getUserNo());
        assertTrue(LoginPresenter.UserSession.getAccessToken(act) != null);
    }

    @Test
    public void wrongPasswordKeepsTheScreenAndStoresNothing() throws Exception {
        ActLogin act = signIn("fan@test.com", "wrong-pw");

        assertFalse(act.isFinishing());
        assertFalse(LoginPresenter.UserSession.isLoggedIn(act));
    }

    @Test
    public void cancelledKakaoSignInStaysAndSaysSo() throws Exception {
        // The config enabling Kakao is saved before ActLogin is built. showPasswordIcon is the
        // control that starts that sign-in. The test expects the network_popup dialog, with the
        // screen still open and no session saved.
        com.bratalia.pocketdols.AppConfig.saveConfigJson("{\"services\":{\"sns_login_yn\":{\"kakao\":\"Y\"}}}");
        ActLogin act = Robolectric.buildActivity(ActLogin.class).setup().get();
        act.getBinding().showPasswordIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(act.isFinishing());
        assertFalse(LoginPresenter.UserSession.isLoggedIn(act));
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("network_popup") != null);
    }

    /** Asks for a password reset of the typed email and taps the dialog's "send email"; returns the dialog shown next under tag. */
    private static Fragment askReset(String id, String tag) throws InterruptedException {
        // titleText opens the forgot-password ConfirmDialog, and textView3 is its send button. The
        // loop waits for a fragment under tag that is not that same dialog. For
        // signin_forgot_popup the tag is shared, so the reply's dialog must be a new instance. If
        // only the first dialog or nothing turns up, the method returns null.
        ActLogin act = Robolectric.buildActivity(ActLogin.class).setup().get();
        act.getBinding().emailInput.setText(id);
        act.getBinding().titleText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog ask = (ConfirmDialog) act.getSupportFragmentManager().findFragmentByTag("signin_forgot_popup");
        ask.getBinding().textView3.performClick();
        Fragment next = null;
        for (int i = 0; i < 100 && (next == null || next == ask); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = act.getSupportFragmentManager().findFragmentByTag(tag);
        }
        return next == ask ? null : next;
    }

    @Test
    public void sendEmailRequestsTheResetAndSaysSo() throws Exception {
        assertTrue(askReset("fan@test.com", "signin_forgot_popup") != null);
    }

    @Test
    public void unknownEmailShowsTheServersMessage() throws Exception {
        assertTrue(askReset("nobody@test.com", "signin_popup") != null);
    }
}
