/*
 * Runs the main tabs of a signed-in fan against a StubServer: the feed tab's bookmark control, the
 * Mail tab's room list and hiding a room, a guest's Mail tab that refills after a sign-in, and the
 * profile tab after account deletion. setUp starts Firebase's init provider and the server, points
 * the API URL property at it, resets RetrofitClient, then saves the fan's session, so every test
 * begins signed in unless it clears the session. Screens are opened on a chosen tab with open, and
 * waitFor advances the main looper's clock until the screen's texts or fragments show the expected
 * state.
 */
package com.bratalia.pocketdols.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ConfirmDialog;
import com.bratalia.pocketdols.R;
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
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/**
 * The signed-in fan's main tabs: the feed tab's bookmark (main_bookmark), the profile tab after the account is deleted; the Mail
 * tab of a guest, then of the fan signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsSessionTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Set for the whole JVM and not restored afterwards.
        System.setProperty("java.vm.name", "Dalvik");
        // Firebase starts with the process (its provider), as the profile's refresh hands the push token on
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        // The server is started before the URL property and RetrofitClient reset, which need its
        // base URL.
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        // Runs last in setUp, so the session exists before any test builds a screen.
        signInAsTheFan();
    }

    /** The seeded session of fan@test.com (StarFan, group 1 bookmarked), saved as the login screen saves it. */
    private static void signInAsTheFan() {
        // The reply has the shape the tests save as a login answer: api_key, api_secret,
        // refresh_token, expired_ms and a "me" member object.
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").getAsJsonObject();
        // Tokens are saved with the application context, the member object without one; both are
        // needed before a screen reads the session.
        LoginPresenter.UserSession.saveUserTokens(RuntimeEnvironment.getApplication(), reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 300 rounds, each advancing the main looper's clock by 50 ms, so delayed posts run, and
     * sleeping 20 ms for other threads; 15 seconds of looper time at most before assertTrue fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search returning the first EditText in child order, or null when the tree holds
     * none.
     */
    private static EditText field(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = field(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * EXTRA_START_INDEX takes the tab's index, so the screen opens directly on that tab.
     */
    private static ActMainV2 open(ActMainV2.Tab tab) {
        return Robolectric.buildActivity(ActMainV2.class, new Intent(RuntimeEnvironment.getApplication(), ActMainV2.class)
                .putExtra(ActMainV2.EXTRA_START_INDEX, tab.getIndex())).setup().get();
    }

    @Test
    public void feedTabsBookmarkTakesTheShownGroupOut() throws Exception {
        ActMainV2 main = open(ActMainV2.Tab.FEED);
        waitFor(() -> ScreenTexts.of(main.getWindow().getDecorView()).contains("Stellar"));
        // With the shown group already bookmarked, the tap removes the bookmark: the cancel toast
        // appears and the button is no longer selected.
        main.findViewById(R.id.back_button).performClick();
        waitFor(() -> main.getString(R.string.alert_bookmark_select_mine_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.findViewById(R.id.back_button).isSelected());
    }

    @Test
    public void mailTabIsTheFansMailboxAndAHiddenRoomLeavesIt() throws Exception {
        ActMainV2 main = open(ActMainV2.Tab.MAIL);
        // Waits for all three rooms, so the positions used next are filled.
        waitFor(() -> ScreenTexts.of(main.getWindow().getDecorView()).containsAll(java.util.List.of("Pocketdols support", "Luna", "Sol")));
        // Luna's row (below the support room) hides her: its third button, then the popup's confirm
        com.bratalia.pocketdols.main.mail.MailRV rooms = ((com.bratalia.pocketdols.main.mail.FrmMail) main.getSupportFragmentManager().findFragmentByTag("MAIL")).mailRV;
        // Position 1 is the row below the support room at position 0; the third button opens the
        // confirm popup.
        rooms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.profile_card3_third_text).performClick();
        // The popup is attached only after the main looper runs, so it is idled before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("report_popup")).getBinding().textView3.performClick();
        // The hidden room's name leaves the list once the server's answer is applied.
        waitFor(() -> !ScreenTexts.of(main.getWindow().getDecorView()).contains("Luna"));
        // the stand-in keeps it hidden: a new mailbox lists Sol's room without hers
        ActMainV2 again = open(ActMainV2.Tab.MAIL);
        waitFor(() -> ScreenTexts.of(again.getWindow().getDecorView()).contains("Sol"));
        assertFalse(ScreenTexts.of(again.getWindow().getDecorView()).contains("Luna"));
    }

    @Test
    public void fansRowBoundInTheSupportRoomsHolderKeepsItsReportButton() throws Exception {
        ActMainV2 main = open(ActMainV2.Tab.MAIL);
        waitFor(() -> ScreenTexts.of(main.getWindow().getDecorView()).containsAll(java.util.List.of("Pocketdols support", "Luna", "Sol")));
        com.bratalia.pocketdols.main.mail.MailRV rooms = ((com.bratalia.pocketdols.main.mail.FrmMail) main.getSupportFragmentManager().findFragmentByTag("MAIL")).mailRV;
        // recycled: the support room's holder (one button) now shows Luna's room
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = rooms.findViewHolderForAdapterPosition(0);
        // Binds the row at position 1 into the holder created for position 0, as recycling would.
        rooms.getAdapter().onBindViewHolder(holder, 1);
        // The fourth button must be visible after the rebind, though the support room's holder was
        // built with one button.
        assertEquals(android.view.View.VISIBLE, holder.itemView.findViewById(R.id.profile_card3_fourth_text).getVisibility());
    }

    @Test
    public void guestsMailTabShowsTheRecommendedArtistsAndAfterTheSignInTheFansRooms() throws Exception {
        // Clears the session that setUp saved, so the Mail tab opens as a guest.
        LoginPresenter.UserSession.clearUserData(RuntimeEnvironment.getApplication());
        ActMainV2 main = open(ActMainV2.Tab.MAIL);
        waitFor(() -> ScreenTexts.of(main.getWindow().getDecorView()).contains("Recommended artists"));
        // A guest gets no network_popup on this tab.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("network_popup")); // no "Please sign in."
        // the login screen saves the session, then posts Login
        signInAsTheFan();
        // Posting Login on the shared bus makes the open Mail tab reload, now with the fan's
        // rooms.
        event.SharedBus.INSTANCE.post(new event.SharedBus.Login());
        waitFor(() -> ScreenTexts.of(main.getWindow().getDecorView()).containsAll(java.util.List.of("Pocketdols support", "Backstage")));
    }

    @Test
    public void afterTheAccountIsDeletedTheProfileTabShowsNoMember() throws Exception {
        ActMainV2 main = open(ActMainV2.Tab.PROFILE);
        waitFor(() -> ScreenTexts.of(main.getWindow().getDecorView()).contains("StarFan"));
        // The profile fragment is kept, so it can be compared with the one shown after deletion.
        Fragment before = main.getSupportFragmentManager().findFragmentByTag("PROFILE");
        // setting_item24 opens the signout_popup confirm dialog.
        main.findViewById(R.id.setting_item24).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog ask = (ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("signout_popup");
        // The dialog's first EditText takes the account password.
        field(ask.getView()).setText("test1234"); // the password field DlgPassword adds
        ask.getBinding().textView3.performClick();
        // logout_popup appears only after the server answers the deletion.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("logout_popup") != null);
        ((ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("logout_popup")).getBinding().textView3.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The session is gone, the profile tab holds a new fragment without the nickname, and the
        // selected menu id is still the profile tab's index plus one.
        assertFalse(LoginPresenter.UserSession.isLoggedIn(main));
        assertNotSame(before, main.getSupportFragmentManager().findFragmentByTag("PROFILE"));
        assertFalse(ScreenTexts.of(main.getWindow().getDecorView()).contains("StarFan"));
        assertEquals(ActMainV2.Tab.PROFILE.getIndex() + 1, main.binding.bottomNav.getSelectedItemId());
    }
}
