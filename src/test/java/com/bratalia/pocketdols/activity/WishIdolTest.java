/*
 * Runs the wish-idol activity against a StubServer as a signed-in member. The test waits for the
 * server's three wishes and lays out the list so its rows exist. It votes on the third row and
 * waits for that row's count to reach 2. It then types a new wish and confirms it in the send
 * dialog, expecting a fourth item with that keyword and a cleared input. keyword() reads an
 * adapter item's keyword, empty when missing.
 */
package com.bratalia.pocketdols.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ConfirmDialog;
import app.layout.JsonUtils;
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

/** The wish-idol ranking of the signed-in fan: a vote moves a wish up, a sent wish joins the list. */
@RunWith(RobolectricTestRunner.class)
public class WishIdolTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Same setup as the other server tests: Android VM name, fresh server URL, and cached
        // locale and Retrofit clients dropped, then the session saved.
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 turns of a 20 ms sleep and a looper idle, about 10 s, so slower server round
        // trips still pass.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String keyword(ActWishIdol act, int i) {
        // Adapter items are Gson JsonObjects; getString falls back to an empty string when keyword
        // is absent.
        return JsonUtils.getString((JsonObject) act.getAdapter().getItem(i), "keyword", "");
    }

    @Test
    public void voteAndSendWish() throws Exception {
        ActWishIdol act = Robolectric.buildActivity(ActWishIdol.class).setup().get();
        waitFor(() -> act.getAdapter().getItemCount() == 3);
        // Measuring and laying the list out at 320 by 480 pixels creates row views, so
        // getChildAt(2) can return the third row.
        act.binding.recyclerView.measure(0, 0);
        act.binding.recyclerView.layout(0, 0, 320, 480);
        // Aurora (1 vote) gets the fan's vote
        act.binding.recyclerView.getChildAt(2).findViewById(com.bratalia.pocketdols.R.id.vote_button).performClick();
        // Item 2's value going from 1 to 2 shows the adapter took the server's updated count.
        waitFor(() -> JsonUtils.getInt((JsonObject) act.getAdapter().getItem(2), "value", 0) == 2);
        act.binding.inputEdit.setText("Nebula");
        act.binding.submitBtn.performClick();
        // The submit click shows a ConfirmDialog through the fragment manager; idling runs that
        // transaction so findFragmentByTag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = (ConfirmDialog) act.getSupportFragmentManager().findFragmentByTag("wish_idol_send_popup");
        // textView3 is the dialog view this test taps to confirm the send.
        dialog.getBinding().textView3.performClick();
        waitFor(() -> act.getAdapter().getItemCount() == 4);
        assertEquals("Nebula", keyword(act, 3));
        assertEquals("", act.binding.inputEdit.getText().toString());
    }
}
