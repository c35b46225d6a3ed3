/*
 * Drives ActSignup against a StubServer. A nickname already on the server is refused, a new one is
 * accepted, and the finished form creates an account that the member login API then accepts. The
 * control named phone_label runs the nickname check and form_title submits. A second test opens
 * the screen with the extras sent after an unknown social sign-in and checks that the nickname
 * field is shown.
 */
package com.bratalia.pocketdols.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.ScreenTexts;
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

/** E-mail sign-up (ActSignup) against the server stand-in: a taken nickname is refused, a new account can sign in. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // java.vm.name is set to Dalvik for the whole JVM before the server starts and the client
        // is rebuilt, so anything reading it sees the value Android reports.
        System.setProperty("java.vm.name", "Dalvik");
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
     * 300 rounds of a 20 ms sleep plus a looper drain, about six seconds, then fails if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> popup() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty list when there is no dialog or the latest one is no longer showing, so
        // predicates can call it at any time.
        return d == null || !d.isShowing() ? List.of() : ScreenTexts.of(d.getWindow().getDecorView());
    }

    @Test
    public void takenNicknameIsRefusedAndTheNewAccountSignsIn() throws Exception {
        ActSignup act = Robolectric.buildActivity(ActSignup.class).setup().get();
        View root = act.getWindow().getDecorView();
        TextView check = root.findViewById(R.id.phone_label);
        ((EditText) root.findViewById(R.id.name_input)).setText("StarFan");
        check.performClick();
        waitFor(() -> popup().contains("This nickname is already in use."));
        // Dismissed so popup() stops reporting the refusal; the next wait watches the check
        // label's text instead.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) root.findViewById(R.id.name_input)).setText("NewFan");
        check.performClick();
        waitFor(() -> check.getText().toString().equals(act.getString(R.string.desc_name_available)));
        ((EditText) root.findViewById(R.id.email_input)).setText("new@test.com");
        ((EditText) root.findViewById(R.id.password_input)).setText("secret99");
        ((EditText) root.findViewById(R.id.confirm_input)).setText("secret99");
        // Each of the three controls is clicked once to tick it before submitting.
        for (int id : new int[] {R.id.newsletter_checkbox, R.id.phone_verify, R.id.terms_checkbox}) root.findViewById(id).performClick();
        root.findViewById(R.id.form_title).performClick();
        waitFor(() -> popup().contains(act.getString(R.string.desc_signup_success)));
        // The account is checked by logging in through the member API directly on the test thread
        // with execute(). The reply must carry the new nickname.
        String reply = RetrofitClient.createApi(ApiConfig.MemberService.class)
                .login("new@test.com", "secret99", "android", "35", "d", "u", "", "POCKETDOLS", "en", "1").execute().body();
        assertTrue(reply, reply.contains("\"mb_nick\":\"NewFan\""));
    }

    @Test
    public void socialSignupLetsTheUserTypeTheNickname() throws Exception {
        // the login screen's intent after the server answers 1013 to an unknown social sign-in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSignup.class)
                .putExtra(ActSignup.Companion.getSignupTypeExtraKey(), "GOOGLE")
                .putExtra("EXTRA_JSON", "{\"errorcode\":1013,\"logintype\":\"GOOGLE\",\"verify\":\"g-1\"}");
        // The extra key comes from ActSignup.Companion, so the test uses the key the screen
        // defines; the nickname field must then be visible.
        ActSignup act = Robolectric.buildActivity(ActSignup.class, intent).setup().get();
        assertTrue(act.findViewById(R.id.name_input).isShown());
    }
}
