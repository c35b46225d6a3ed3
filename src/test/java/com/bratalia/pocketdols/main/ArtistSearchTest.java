/*
 * Drives the group search activity against a StubServer. setUp starts the server, points the
 * "pocketdols.api.url" property at its base URL and resets RetrofitClient before any screen is
 * built; tearDown stops the server. The test waits for the unfiltered list of two groups, types
 * names that narrow it to one row, to none and to one again, then taps the row and reads the
 * result the activity finishes with.
 */
package com.bratalia.pocketdols.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import com.google.gson.JsonObject;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The group search: a typed name lists the matching groups, a name matching none lists nothing, a tap hands the group back. */
@RunWith(RobolectricTestRunner.class)
public class ArtistSearchTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The property is set for the whole JVM and is not restored in tearDown.
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        // The locale is cleared before RetrofitClient.reset so no earlier test's setting is
        // carried into the new client.
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times: each round sleeps 20 ms so work on other threads can finish, then
     * runs what is queued on the main looper; about 10 seconds at most, after which the final
     * assertTrue fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void typedNameListsItsGroupsAndTapReturnsOne() throws Exception {
        ActArtistSearch act = Robolectric.buildActivity(ActArtistSearch.class).setup().get();
        // With an empty search field the server's list holds two groups.
        waitFor(() -> act.getListAdapter().getItemCount() == 2);
        act.getBinding().searchInput.setText("nov");
        // Typing "nov" leaves one group, whose group_name_t1 is compared next; the default ""
        // makes a missing field fail the comparison.
        waitFor(() -> act.getListAdapter().getItemCount() == 1);
        assertEquals("Moonrise", JsonUtils.getString((JsonObject) act.getListAdapter().getItem(0), "group_name_t1", ""));
        act.getBinding().searchInput.setText("nobody");
        // A name matching no group empties the list rather than keeping the last result.
        waitFor(() -> act.getListAdapter().getItemCount() == 0);
        act.getBinding().searchInput.setText("sol");
        waitFor(() -> act.getListAdapter().getItemCount() == 1);
        // Measuring and laying out at 320 by 480 gives the RecyclerView its child views; without
        // it getChildAt(0) has nothing to return.
        act.getBinding().recyclerView.measure(0, 0);
        act.getBinding().recyclerView.layout(0, 0, 320, 480);
        act.getBinding().recyclerView.getChildAt(0).performClick();
        // The tap finishes with RESULT_OK, and EXTRA_JSON holds the chosen group's JSON, checked
        // by a substring match on its group_name.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(shadowOf(act).getResultIntent().getStringExtra("EXTRA_JSON").contains("\"group_name\":\"Stellar\""));
    }
}
