/*
 * Opens the signed-in user's home fragment against a local stub server and checks what the replies
 * fill in. setUp points the API base URL at the stub, clears the locale and Retrofit client, then
 * saves tokens and member info as a login would. Requests from the fragment therefore reach the
 * stub as a signed-in user. tearDown stops the server after each test.
 */
package app.calrerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.contents.ContentListView;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The user home of the signed-in fan: v2/main's groups, concerts, bookmarked and recommended groups and lives. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {
    /**
     * An empty subclass, so Robolectric can build a BaseActivity to host the fragment.
     */
    public static class Host extends BaseActivity {
    }

    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Retrofit picks its platform from the VM name. With this value, replies reach callbacks
        // on the main thread, where waitFor's looper idling runs them.
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        // Port 0 lets the server take any free port, and baseUrl then reports the one it took.
        server = StubServer.start(0);
        // Set before the client reset below, so any client built afterwards can see the stub's
        // address.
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

    /**
     * Polls up to 500 times, 20 ms apart, for about ten seconds in all. Between checks it runs the
     * main-thread tasks, so network callbacks posted there get their turn. The final assert fails
     * the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeShowsGroupsConcertsBookmarksAndLives() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FrmUserHome home = new FrmUserHome();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Two groups in the map show that the main reply has been applied. The checks that follow
        // read from that same reply.
        waitFor(() -> home.getGroupMap().size() == 2);
        assertEquals("Stellar", home.getGroupMap().get(1).get("group_name").getAsString());
        assertEquals(Arrays.asList(1), home.getBookmarks().getItems());
        assertEquals(Arrays.asList(2), home.getRecommends().getItems());
        assertTrue(home.getConcertList().getItems().size() > 0);
        // the lives list stands between the middle banner and the bottom banners
        ContentListView lives = (ContentListView) home.getBinding().linearContent.getChildAt(3);
        assertTrue(lives.getBinding().listView.getAdapter().getItemCount() > 0);
    }
}
