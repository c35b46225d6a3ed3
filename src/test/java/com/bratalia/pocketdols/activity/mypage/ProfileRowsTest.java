/*
 * Drives the profile and settings screens under Robolectric against a StubServer started on a free
 * port, with a signed-in session written before each test. setUp points the API URL property at
 * that server and resets RetrofitClient, so clients built afterwards use it; tearDown stops the
 * server. Each test builds an activity, polls with waitFor until server replies reach the screen,
 * and taps views through ScreenTexts. It then checks on-screen text, the latest dialog, the saved
 * session, or a second API call made straight to the server. The helpers texts, popup and
 * tapInPopup read either the activity window or the most recent dialog.
 */
package com.bratalia.pocketdols.activity.mypage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.ScreenTexts;
import com.bratalia.pocketdols.activity.ActFAQ;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** The profile tab's rows against the stand-in (ProfilePart), signed in as the seeded fan (who blocked MoonFan). */
@RunWith(RobolectricTestRunner.class)
public class ProfileRowsTest {
    /**
     * Started anew in setUp, so each test talks to its own server instance and sees only its own
     * changes, such as an unblock or a deleted account.
     */
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Set before the content provider and the clients are created, so any code that reads this
        // property while they set up sees this value.
        System.setProperty("java.vm.name", "Dalvik");
        // Runs the Firebase init provider under its authority, so Firebase is set up before any
        // activity is built.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        // Port 0 lets the system pick a free port, so tests never clash on a fixed one.
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        // Drops any client built for an earlier server, so the next client is built after the URL
        // property above has been set.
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
     * Polls up to 300 rounds, sleeping 20 ms and then draining the main looper each round, so
     * about 6 seconds at most; idling lets work posted to the main thread, such as handled server
     * replies, run between checks. The final assert fails the test if the condition never became
     * true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> texts(Activity act) {
        return ScreenTexts.of(act.getWindow().getDecorView());
    }

    /**
     * Returns an empty list when no dialog has been shown yet or the latest one is dismissed, so
     * waitFor on popup() keeps polling instead of throwing on a null dialog.
     */
    private static List<String> popup() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? List.of() : ScreenTexts.of(d.getWindow().getDecorView());
    }

    /**
     * Expects the latest dialog to be showing and to hold the text; the idle afterwards runs the
     * click's posted work before the test goes on.
     */
    private static void tapInPopup(String text) {
        ScreenTexts.tap(ScreenTexts.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void faqCategoryOpensToItsAnswers() throws Exception {
        ActFAQ act = Robolectric.buildActivity(ActFAQ.class).setup().get();
        waitFor(() -> texts(act).contains("1. Account"));
        // The category's questions are not on screen until its row is tapped.
        assertFalse(texts(act).contains("I forgot my password."));
        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), "1. Account"));
        shadowOf(Looper.getMainLooper()).idle();
        // each row shows its question; its tap shows the answer under it, and the next tap hides it
        String answer = "On the sign-in screen tap Forgot password and enter your e-mail.";
        assertTrue(texts(act).contains("I forgot my password."));
        assertFalse(texts(act).contains(answer));
        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), "I forgot my password."));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(act).contains(answer));
        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), "I forgot my password."));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(act).contains(answer));
    }

    @Test
    public void unblockedMemberLeavesTheList() throws Exception {
        ActBlockManager act = Robolectric.buildActivity(ActBlockManager.class).setup().get();
        // The list comes from the server, so the blocked member appears only after the reply has
        // been handled.
        waitFor(() -> texts(act).contains("MoonFan"));
        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), app.getString(R.string.str_unblock)));
        waitFor(() -> !texts(act).contains("MoonFan"));
        // A fresh activity loads the list again and shows the empty-list message, which confirms
        // the unblock reached the server and did not only change the first screen's list.
        ActBlockManager again = Robolectric.buildActivity(ActBlockManager.class).setup().get();
        waitFor(() -> texts(again).contains(app.getString(R.string.not_exist_block_user)));
    }

    @Test
    public void partnershipIsRefusedWithoutItsRequiredFieldsAndSentWithThem() throws Exception {
        ActPartnershipReport act = Robolectric.buildActivity(ActPartnershipReport.class).setup().get();
        // The type picker shows up on its own after setup, with no tap; picking a type and closing
        // the picker returns to the form.
        waitFor(() -> popup().contains("Advertising"));
        tapInPopup("Advertising");
        tapInPopup(app.getString(R.string.close));
        View root = act.getWindow().getDecorView();
        // With a type picked and the box ticked but both text fields empty, the first send is
        // refused with the company prompt.
        ScreenTexts.tap(root.findViewById(R.id.settings_item_check_box));
        ScreenTexts.tap(ScreenTexts.findByText(root, app.getString(R.string.partnership_send)));
        waitFor(() -> popup().contains("Fill in Company."));
        tapInPopup(app.getString(android.R.string.ok));
        ((EditText) root.findViewById(R.id.single_edit_input)).setText("Acme");
        ((EditText) root.findViewById(R.id.item_edit_input_field)).setText("Banner ads in June");
        // The second send, with both text fields filled, gets through and shows the sent notice.
        ScreenTexts.tap(ScreenTexts.findByText(root, app.getString(R.string.partnership_send)));
        waitFor(() -> popup().contains(app.getString(R.string.pocketdols_notice_partnership_report_message_sended)));
    }

    @Test
    public void partnershipKeepsTheTextLeftAfterABackspace() throws Exception {
        ActPartnershipReport act = Robolectric.buildActivity(ActPartnershipReport.class).setup().get();
        waitFor(() -> popup().contains("Advertising"));
        tapInPopup("Advertising");
        tapInPopup(app.getString(R.string.close));
        View root = act.getWindow().getDecorView();
        ScreenTexts.tap(root.findViewById(R.id.settings_item_check_box));
        EditText company = root.findViewById(R.id.single_edit_input);
        company.setText("Acme");
        // delete(3, 4) removes the character at index 3, so Acme becomes Acm; the send must still
        // treat the shortened field as filled.
        company.getText().delete(3, 4);
        ((EditText) root.findViewById(R.id.item_edit_input_field)).setText("Banner ads in June");
        ScreenTexts.tap(ScreenTexts.findByText(root, app.getString(R.string.partnership_send)));
        waitFor(() -> popup().contains(app.getString(R.string.pocketdols_notice_partnership_report_message_sended)));
    }

    @Test
    public void profileEditSavesTheNewNickname() throws Exception {
        ActProfileEdit act = Robolectric.buildActivity(ActProfileEdit.class).setup().get();
        View root = act.getWindow().getDecorView();
        waitFor(() -> texts(act).contains("StarFan"));
        // Taps the nickname text before typing into the edit field, in the order a user would.
        ScreenTexts.tap(root.findViewById(R.id.profile_edit_nick_text));
        ((EditText) root.findViewById(R.id.profile_edit_nick_edit)).setText("NewStar");
        ScreenTexts.tap(root.findViewById(R.id.profile_edit_save));
        // Finishing marks the end of the save; getProfile then asks the server directly, so the
        // check does not rest on what the screen shows.
        waitFor(act::isFinishing);
        String profile = RetrofitClient.createApi(ApiConfig.MemberService.class).getProfile(1, "en").execute().body();
        assertTrue(profile, profile.contains("\"mb_nick\":\"NewStar\""));
    }

    @Test
    public void webViewLoadsThePrivacyPageTheServerServes() throws Exception {
        // baseUrl is joined without a slash, so it is expected to end with one.
        String url = server.baseUrl() + "web/privacy";
        android.content.Intent intent = new android.content.Intent(app, com.bratalia.pocketdols.activity.ActWebView.class)
                .putExtra("EXTRA_WEB_URL", url).putExtra("EXTRA_IS_FORCE_INNER", true);
        com.bratalia.pocketdols.activity.ActWebView act = Robolectric.buildActivity(com.bratalia.pocketdols.activity.ActWebView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView shadow only records the URL it was asked to load and fetches nothing, so the
        // page content is checked with a separate OkHttp request.
        assertTrue(url.equals(shadowOf(act.getBinding().webView).getLastLoadedUrl()));
        okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        assertTrue(page.body().string().contains("Privacy Policy"));
    }

    @Test
    public void deletedAccountIsSignedOutAndGone() throws Exception {
        com.bratalia.pocketdols.main.ActMainV2 main = Robolectric.buildActivity(com.bratalia.pocketdols.main.ActMainV2.class,
                new android.content.Intent(app, com.bratalia.pocketdols.main.ActMainV2.class)
                        .putExtra("EXTRA_START_INDEX", com.bratalia.pocketdols.main.ActMainV2.Tab.PROFILE.getIndex())).setup().get();
        waitFor(() -> texts(main).contains("StarFan"));
        // The same string labels the profile row and the confirm button in the dialog, so it is
        // used to find both.
        String delete = app.getString(R.string.popup_btn_12);
        ScreenTexts.tap(ScreenTexts.findByText(main.getWindow().getDecorView(), delete));
        waitFor(() -> popup().contains(delete));
        // The confirm dialog holds a password field; first() returns its first EditText in tree
        // order.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) first(dialog, EditText.class)).setText("test1234");
        tapInPopup(delete);
        waitFor(() -> !LoginPresenter.UserSession.isLoggedIn(app));
        // After the local session is cleared, a direct login with the same password checks the
        // account on the server side.
        String reply = RetrofitClient.createApi(ApiConfig.MemberService.class)
                .login("fan@test.com", "test1234", "android", "35", "d", "u", "", "POCKETDOLS", "en", "1").execute().body();
        assertTrue(reply, reply.contains("\"errorcode\":1002"));
    }

    /**
     * Opens the main screen on the profile tab through EXTRA_START_INDEX and waits for the
     * member's nickname, so callers start from a fully loaded tab.
     */
    private com.bratalia.pocketdols.main.ActMainV2 profileTab() throws Exception {
        com.bratalia.pocketdols.main.ActMainV2 main = Robolectric.buildActivity(com.bratalia.pocketdols.main.ActMainV2.class,
                new android.content.Intent(app, com.bratalia.pocketdols.main.ActMainV2.class)
                        .putExtra("EXTRA_START_INDEX", com.bratalia.pocketdols.main.ActMainV2.Tab.PROFILE.getIndex())).setup().get();
        waitFor(() -> texts(main).contains("StarFan"));
        return main;
    }

    @Test
    public void versionRowScrolledToAndPressedTenTimesOpensTheDebugHub() throws Exception {
        com.bratalia.pocketdols.main.ActMainV2 main = profileTab();
        View root = main.getWindow().getDecorView(), version = main.findViewById(R.id.setting_item25);
        // below the screen's edge at first: the tab's rows scroll until it shows, then a finger presses it ten times
        version.requestRectangleOnScreen(new android.graphics.Rect(0, 0, version.getWidth(), version.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // The row's centre in window coordinates, read after the scroll so the touches land where
        // the row is now.
        int[] at = new int[2];
        version.getLocationInWindow(at);
        float x = at[0] + version.getWidth() / 2f, y = at[1] + version.getHeight() / 2f;
        for (int i = 0; i < 10; i++) {
            // A DOWN and UP pair 50 ms apart makes one tap through the decor view's real touch
            // path rather than performClick; ten pairs make the ten presses.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        }
        // Only the next started intent is examined, and it must be the debug hub.
        android.content.Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue(started != null && started.getComponent().getClassName().equals(
                com.bratalia.pocketdols.activity.test.ActTestJC.class.getName()));
    }

    /**
     * Rows share the child id toggle, so the lookup is made inside the given row to tell their
     * switches apart.
     */
    private static com.zcw.togglebutton.ToggleButton toggleOf(Activity act, int row) {
        return act.findViewById(row).findViewById(R.id.toggle);
    }

    @Test
    public void pushSwitchAndSecretLanguageAreKeptForTheNextStart() throws Exception {
        com.bratalia.pocketdols.AppConfig.saveConfigJson("{\"services\":{\"secret_languages\":[{\"name\":\"Auto\",\"param\":\"A\"},"
                + "{\"name\":\"Korean\",\"param\":\"ko\",\"short_name\":\"KO\"}]}}"); // as the intro keeps the stand-in's config
        com.bratalia.pocketdols.main.ActMainV2 main = profileTab();
        // Push starts switched on; the tap below turns it off.
        assertTrue(toggleOf(main, R.id.setting_item10).isToggleOn());
        ScreenTexts.tap(toggleOf(main, R.id.setting_item10));
        ScreenTexts.tap(main.findViewById(R.id.setting_item20));
        waitFor(() -> popup().contains("Korean"));
        tapInPopup("Korean");
        waitFor(() -> texts(main).contains("KO"));
        // A second main activity must read both settings back, so they are stored beyond the first
        // activity's memory.
        com.bratalia.pocketdols.main.ActMainV2 next = profileTab();
        waitFor(() -> texts(next).contains("KO") && !toggleOf(next, R.id.setting_item10).isToggleOn());
    }

    @Test
    public void profileEditRefusesATakenNicknameThenSavesTheNewOneAndLogsOut() throws Exception {
        com.bratalia.pocketdols.profile.ActProfileEditJC act = Robolectric.buildActivity(com.bratalia.pocketdols.profile.ActProfileEditJC.class).setup().get();
        View root = act.getWindow().getDecorView();
        // typeInto returns a boolean, so it serves as the poll condition until the field holding
        // StarFan can be typed into.
        waitFor(() -> ScreenTexts.typeInto(root, "StarFan", "MoonFan"));
        ScreenTexts.tap(ScreenTexts.findByText(root, app.getString(android.R.string.ok)));
        waitFor(() -> popup().contains("This nickname is already in use."));
        tapInPopup(app.getString(android.R.string.ok));
        // Not polled, since the field already holds MoonFan from the first attempt.
        ScreenTexts.typeInto(root, "MoonFan", "NewStar");
        ScreenTexts.tap(ScreenTexts.findByText(root, app.getString(android.R.string.ok)));
        waitFor(() -> "NewStar".equals(LoginPresenter.UserSession.getNickname()));
        ScreenTexts.tap(ScreenTexts.findByText(root, app.getString(R.string.profile_edit_logout)));
        // Waiting for the cancel button confirms the logout prompt is up before OK is tapped.
        waitFor(() -> popup().contains(app.getString(android.R.string.cancel)));
        tapInPopup(app.getString(android.R.string.ok));
        waitFor(() -> !LoginPresenter.UserSession.isLoggedIn(app) && act.isFinishing());
    }

    @Test
    public void olderProfilePageShowsTheMemberAndThePrivacyPolicy() throws Exception {
        com.bratalia.pocketdols.activity.ActProfile act = Robolectric.buildActivity(com.bratalia.pocketdols.activity.ActProfile.class).setup().get();
        // Checked right after setup with no polling, using the member info saved in setUp.
        assertTrue(texts(act).contains("fan@test.com"));
        ScreenTexts.tap(act.findViewById(R.id.act_profile_setting_policy));
        waitFor(() -> popup().contains("Privacy Policy"));
    }

    @Test
    public void olderProfilePageSignsTheDeletedAccountOut() throws Exception {
        com.bratalia.pocketdols.activity.ActProfile act = Robolectric.buildActivity(com.bratalia.pocketdols.activity.ActProfile.class).setup().get();
        String delete = app.getString(R.string.account_signout_btn);
        ScreenTexts.tap(act.findViewById(R.id.act_profile_setting_signout));
        waitFor(() -> popup().contains(delete));
        // The sign-out dialog asks for the password in its first EditText, as on the profile tab.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) first(dialog, EditText.class)).setText("test1234");
        tapInPopup(delete);
        waitFor(() -> !LoginPresenter.UserSession.isLoggedIn(app));
    }

    @Test
    public void olderProfilePageHidesItsLoadingOnceTheProfileIsShown() {
        com.bratalia.pocketdols.activity.ActProfile act = Robolectric.buildActivity(com.bratalia.pocketdols.activity.ActProfile.class).setup().get();
        // A single idle runs the posted load; the latest dialog afterwards is still the loading
        // dialog, now dismissed rather than replaced by another one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof app.dialog.LoadingDialog);
        assertFalse(loading.isShowing());
    }

    /**
     * Depth-first with the parent checked before its children; returns the first view of the type,
     * or null when the tree has none.
     */
    private static View first(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = first(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
