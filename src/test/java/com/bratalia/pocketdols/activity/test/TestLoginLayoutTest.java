/*
 * Checks that the debug hub's saved-login list signs an account in. One saved account is written
 * to SharedPreferences, ActTest opens its login layout and the first row is tapped. The test then
 * polls until the session reports a login and compares the stored member id and the info text with
 * the saved account. Firebase's init provider is registered and a StubServer answers the sign-in.
 */
package com.bratalia.pocketdols.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The older debug hub's saved test logins: a tap on a saved account signs it in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TestLoginLayoutTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        // Registers Firebase's init provider under the app's authority so Firebase is initialized
        // before ActTest is built.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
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
    public void tapOnSavedAccountSignsItIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The JSON array is written before the activity is built, so the login list reads one
        // saved account; apply() updates the in-memory preferences at once.
        app.getSharedPreferences("test_login", Context.MODE_PRIVATE).edit().putString("SHARE_TEST_LOGIN_ARRAY",
                "[{\"name\":\"StarFan\",\"id\":\"fan@test.com\",\"pw\":\"test1234\",\"isArtist\":false,\"isProductServer\":true}]").apply();
        ActTest act = Robolectric.buildActivity(ActTest.class).setup().visible().get();
        act.findViewById(R.id.loginLayoutButton).performClick();
        TestLoginLayout layout = act.findViewById(R.id.loginLayout);
        RecyclerView list = layout.getBinding().loginList;
        // Width is exact and height at most 800, so the single row measures to its own height and
        // layout can create its holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 640, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Polls up to 500 times with 20 ms sleeps, about 10 seconds, idling the main looper so the
        // sign-in response is delivered; the assertions run even if the limit is reached.
        for (int i = 0; i < 500 && !LoginPresenter.UserSession.isLoggedIn(act); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stored mb_id must equal the saved account's id, and the info text must begin with
        // that same id.
        assertEquals("fan@test.com", LoginPresenter.UserSession.getUserString(act, "mb_id", ""));
        assertTrue(layout.getBinding().loginInfoText.getText().toString().startsWith("ID : fan@test.com"));
    }
}
