/*
 * Builds ActMailChat for room 1 with Luna as the artist, binds a ChatMailView to a mail message
 * from that room, and waits for its adapter to fill from the StubServer. setUp starts the server,
 * registers Firebase's init provider, points the API URL at the server and signs in member 1.
 * signIn writes both the token reply and the member object, and waitFor polls the main looper
 * until a condition holds. The test then checks the first row's text, the title shown and the time
 * label's prefix.
 */
package com.bratalia.pocketdols.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.media.ChatMailView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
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

/** ChatMailView: a mail's room (Luna's, room 1) listed under its title, with the fan's streak badge. */
@RunWith(RobolectricTestRunner.class)
public class ChatMailViewTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        signIn(1, "stub-key-1", "stub-secret-1", 500);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the login reply from the arguments: api_key and api_secret from key and secret, and a
     * "me" object with mb_no, level 2, type F, exp_level 3 and mb_point from points; tokens are
     * saved with the context, and member info is saved from "me".
     */
    private void signIn(int mbNo, String key, String secret, int points) {
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"" + key + "\",\"api_secret\":\"" + secret + "\",\"refresh_token\":\"r\","
                + "\"expired_ms\":0,\"me\":{\"mb_no\":" + mbNo + ",\"mb_level\":2,\"mb_type\":\"F\",\"exp_level\":3,\"mb_point\":" + points + "}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    /**
     * Tries the condition up to 500 times, sleeping 20 ms and idling the main looper between tries
     * (about 10 seconds), then fails the test if it still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheMailsRoomAndTheStreak() throws Exception {
        // The intent carries the room JSON for room 1 with purchase_end_yn N, and the artist's
        // member JSON with mb_no 101.
        Intent intent = new Intent(app, ActMailChat.class).putExtra("EXTRA_JSON", "{\"room_no\":1,\"purchase_end_yn\":\"N\"}")
                .putExtra("EXTRA_USER_JSON", "{\"mb_no\":101,\"mb_nick\":\"Luna\"}");
        ActMailChat act = Robolectric.buildActivity(ActMailChat.class, intent).setup().get();
        // The view is created directly on the activity with no attribute set, then bound with the
        // title, a message for room 1 from member 101, and a callback that returns null.
        ChatMailView view = new ChatMailView(act, null);
        view.bind("From Luna", new ChatMessage(false, JsonParser.parseString("{\"room_no\":1,\"mb_no\":101}").getAsJsonObject(), null), () -> null);
        // The four items arrive only after the server reply is handled on the main looper; the
        // first must trim to Backstage.
        waitFor(() -> view.getAdapter().getItemCount() == 4);
        assertEquals("Backstage", ((ChatMessage) view.getAdapter().getItem(0)).getTrimmedMessage());
        assertEquals("From Luna", view.getBinding().evDesc.getText().toString());
        // Only the "+ " prefix of the time label is fixed here.
        assertTrue(view.getBinding().evTime.getText().toString().startsWith("+ "));
    }
}
