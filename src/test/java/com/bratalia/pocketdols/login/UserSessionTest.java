/*
 * Checks the session helpers on LoginPresenter.UserSession under Robolectric, with the application
 * context as the store they read and write. The first test saves a parsed login reply's tokens and
 * its "me" member object, reads each value back, then clears the session and sees the login flag,
 * access token and member number fall back. The second saves refresh tokens with expiry times in
 * seconds from the current clock and checks when isRefreshTokenValid answers true.
 */
package com.bratalia.pocketdols.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session a login reply opens, read back through LoginPresenter's session API. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    /**
     * Parses a JSON literal into a JsonObject; Gson throws if the text is not a JSON object, so a
     * broken literal fails the test at once.
     */
    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    @Test
    public void loginReplyOpensTheSessionAndClearingEndsIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, so no session is stored before the
        // saves below.
        assertFalse(LoginPresenter.UserSession.isLoggedIn(ctx));

        JsonObject reply = json("{\"api_key\":\"key-1\",\"api_secret\":\"secret-1\",\"refresh_token\":\"r-1\","
                + "\"expired_ms\":0,\"me\":{\"mb_no\":7,\"mb_id\":\"ann@example.com\",\"mb_nick\":\"Ann\",\"mb_level\":5}}");
        // Tokens are saved through the context and the member object without one; the getters
        // below read the values of both saves.
        LoginPresenter.UserSession.saveUserTokens(ctx, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));

        assertTrue(LoginPresenter.UserSession.isLoggedIn(ctx));
        assertEquals(7, LoginPresenter.UserSession.getUserNo());
        // getUserNo and getUserSeq both give the reply's mb_no, 7, after the saves.
        assertEquals(7, LoginPresenter.UserSession.getUserSeq(ctx));
        assertEquals("Ann", LoginPresenter.UserSession.getNickname());
        assertEquals("key-1", LoginPresenter.UserSession.getAccessToken(ctx));
        assertEquals("secret-1", LoginPresenter.UserSession.getSecretKey(ctx));
        // The reply's mb_level is 5, and the grade expected for it is "A".
        assertEquals("A", LoginPresenter.UserSession.membershipGrade(ctx));

        LoginPresenter.UserSession.clearUserData(ctx);
        assertFalse(LoginPresenter.UserSession.isLoggedIn(ctx));
        assertNull(LoginPresenter.UserSession.getAccessToken(ctx));
        // After clearUserData the member number reads -1, not 0.
        assertEquals(-1, LoginPresenter.UserSession.getUserNo());
    }

    @Test
    public void refreshIsDueOnlyWithATokenExpiringWithinAWeek() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Expiry times are in seconds, so the millisecond clock is divided by 1000.
        long nowSeconds = System.currentTimeMillis() / 1000;
        // 3 * 86400 = 259200 seconds, three days ahead: the check answers true.
        LoginPresenter.UserSession.saveRefreshToken(ctx, "r-1", nowSeconds + 3 * 86400);
        assertTrue(LoginPresenter.UserSession.isRefreshTokenValid(ctx));
        // 30 * 86400 = 2592000 seconds, thirty days ahead: the check answers false, so a far
        // expiry does not count.
        LoginPresenter.UserSession.saveRefreshToken(ctx, "r-1", nowSeconds + 30 * 86400);
        assertFalse(LoginPresenter.UserSession.isRefreshTokenValid(ctx));
        // An empty token answers false even with the three-day expiry, so the token itself is
        // checked besides the time.
        LoginPresenter.UserSession.saveRefreshToken(ctx, "", nowSeconds + 3 * 86400);
        assertFalse(LoginPresenter.UserSession.isRefreshTokenValid(ctx));
    }
}
