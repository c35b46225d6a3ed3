/*
 * Each test starts StubServer on port 0, so the system picks a free port, and points the
 * pocketdols.api.url property at it. It also clears the locale and resets RetrofitClient, and
 * afterwards clears the property and stops the server. login sends a member login through the real
 * API interface with a Recorder as the callback, then waits for one of its hooks.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import retrofit2.Call;
import server.StubServer;

/** Replies of the server stand-in through ApiCallback: accepted ones reach onBody, rejected ones onSuccess. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    private StubServer server;

    /** Records which hook got the reply. */
    static final class Recorder extends ApiCallback {
        JsonObject body;
        JsonObject rejected;

        Recorder() {
            super(null);
        }

        @Override
        protected void onBody(JsonObject obj) {
            body = obj;
        }

        @Override
        protected void onSuccess(JsonObject obj) {
            rejected = obj;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
    }

    @After
    public void stopServer() {
        System.clearProperty("pocketdols.api.url");
        server.stop();
    }

    private static Recorder login(String id, String password) throws InterruptedException {
        Call<String> call = RetrofitClient.createApi(ApiConfig.MemberService.class).login(id, password, "android",
                String.valueOf(Build.VERSION.SDK_INT), "model", "device-1", "", "email", "en", "1.0");
        Recorder recorder = new Recorder();
        call.enqueue(recorder);
        // This runs up to 500 rounds of 10 ms, about 5 seconds. The sleep gives the HTTP thread
        // time to answer, and idling the main looper runs the callback posted there. If neither
        // hook fires, both fields stay null and the asserts fail.
        for (int i = 0; i < 500 && recorder.body == null && recorder.rejected == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void acceptedReplyReachesOnBodyAndRejectedOneOnSuccess() throws Exception {
        // With test1234 StubServer accepts the login and the reply's me.mb_no is 1. With "wrong"
        // it rejects it with errorcode 1002, which reaches onSuccess, not onBody.
        Recorder good = login("fan@test.com", "test1234");
        assertNull(good.rejected);
        assertEquals(1, JsonUtils.getInt(JsonUtils.getJsonObject(good.body, "me"), "mb_no", -1));

        Recorder bad = login("fan@test.com", "wrong");
        assertNull(bad.body);
        assertEquals(1002, JsonUtils.getInt(bad.rejected, "errorcode", -1));
    }
}
