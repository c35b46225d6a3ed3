package push.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.ScreenTexts;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/**
 * The alarm tab shows the signed-in member's pushes from the server stand-in, newest first, with
 * the summaries.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFragmentTest {
    /**
     * A public static nested subclass gives Robolectric a concrete activity class that it can
     * instantiate.
     */
    public static class Host extends BaseActivity {}

    @Test
    public void showsTheMembersPushes() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            System.setProperty("pocketdols.api.url", server.baseUrl());
            app.api.ApiConfig.INSTANCE.setLocale(null);
            app.api.RetrofitClient.reset();
            // the seeded session of fan@test.com
            com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                    + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").getAsJsonObject();
            // The session is saved before the fragment is added, so it is in place when the
            // fragment starts loading.
            com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserTokens(org.robolectric.RuntimeEnvironment.getApplication(), reply);
            com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
            BaseActivity host = Robolectric.buildActivity(Host.class).setup().get();
            // commitNow attaches the fragment synchronously, before the polling starts.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PushFragment()).commitNow();
            List<String> texts = null;
            // Each of up to 100 rounds does three things. idleFor advances the main looper's clock
            // by 50 ms and runs what falls due, the sleep gives the HTTP thread real time, and the
            // screen is read again. If the push never shows, the last texts read become the assert
            // messages.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                texts = ScreenTexts.of(host.getWindow().getDecorView());
                if (texts.contains("Luna is live")) break;
            }
            // newest first, each day under its header, and the 7- and 30-day summaries
            assertTrue(texts.toString(), texts.indexOf("Luna is live") >= 0
                    && texts.indexOf("Luna is live") < texts.indexOf("Sol sent you mail"));
            assertTrue(texts.toString(), texts.contains("Last 7 days (3)") && texts.contains("Last 30 days (4)"));
        } finally {
            server.stop();
        }
    }
}
