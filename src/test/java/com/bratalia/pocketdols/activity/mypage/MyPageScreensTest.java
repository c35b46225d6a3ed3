/*
 * Tests the Wear OS activity in four setups. Without Play services, the detail text is clickable.
 * With the PlayServicesDevice shadow applied through @Config and no watch, it shows the wear_none
 * string and takes no clicks. A watch node is supplied through the pocketdols.wear.node property
 * as id:name. Either it appears after a first run found none, followed by pause and resume, or it
 * is present from the start with a saved session, and the first message in MessageClient.SENT is
 * checked. Each wait is 20 turns of 50 ms of looper time plus a 10 ms sleep.
 */
package com.bratalia.pocketdols.activity.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import app.binding.ButtonPanelBinding2;
import com.google.android.gms.wearable.MessageClient;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Wear OS page: with no Play services it offers the store page; on a phone with them it asks the watches and sends the paired one the member. */
@RunWith(RobolectricTestRunner.class)
public class MyPageScreensTest {
    @Test
    public void wearOsWithoutPlayServicesOffersStore() throws Exception {
        ActWearOS act = Robolectric.buildActivity(ActWearOS.class).setup().get();
        // About 1 s of looper time and 0.2 s real, for the screen's asynchronous checks to answer.
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10); }
        ViewGroup content = act.findViewById(android.R.id.content);
        // The content's first child is bound with ButtonPanelBinding2 to reach the detail text; a
        // click listener on it is what this case expects.
        assertTrue(ButtonPanelBinding2.bind(content.getChildAt(0)).tvDetailText.hasOnClickListeners());
    }

    @Test
    @Config(shadows = com.bratalia.pocketdols.PlayServicesDevice.class)
    public void wearOsWithPlayServicesAsksTheWatchesAndShowsNone() throws Exception {
        ActWearOS act = Robolectric.buildActivity(ActWearOS.class).setup().get();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10); }
        ViewGroup content = act.findViewById(android.R.id.content);
        ButtonPanelBinding2 binding = ButtonPanelBinding2.bind(content.getChildAt(0));
        // Play services present but no node, so the text is the wear_none string and is not
        // clickable.
        assertEquals(act.getString(com.bratalia.pocketdols.R.string.wear_none), binding.tvDetailText.getText().toString());
        assertFalse(binding.tvDetailText.hasOnClickListeners());
    }

    @Test
    @Config(shadows = com.bratalia.pocketdols.PlayServicesDevice.class)
    public void wearOsListsAWatchThatConnectsAfterNoneWasFound() throws Exception {
        org.robolectric.android.controller.ActivityController<ActWearOS> controller = Robolectric.buildActivity(ActWearOS.class).setup();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10); }
        // The node appears only after the first query found none; the test expects the resume to
        // query again and show it.
        System.setProperty("pocketdols.wear.node", "watch-7:Pixel Watch");
        try {
            controller.pause().resume();
            for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10); }
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            ButtonPanelBinding2 binding = ButtonPanelBinding2.bind(content.getChildAt(0));
            // A watch found: the list is shown and the detail text is gone.
            assertEquals(android.view.View.VISIBLE, binding.recyclerView.getVisibility());
            assertEquals(android.view.View.GONE, binding.tvDetailText.getVisibility());
        } finally {
            // Cleared in finally, so a failed assertion does not leave a node for later tests in
            // the same JVM.
            System.clearProperty("pocketdols.wear.node");
        }
    }

    @Test
    @Config(shadows = com.bratalia.pocketdols.PlayServicesDevice.class)
    public void wearOsSendsThePairedWatchTheMember() throws Exception {
        // The session is saved before the activity starts, so the message it sends can carry the
        // member's id and API key.
        com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").getAsJsonObject();
        com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserTokens(org.robolectric.RuntimeEnvironment.getApplication(), reply);
        com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
        System.setProperty("pocketdols.wear.node", "watch-7:Pixel Watch");
        try {
            // SENT is a static list shared across tests, so it is cleared before the activity
            // starts and entry 0 is this run's message.
            MessageClient.SENT.clear();
            Robolectric.buildActivity(ActWearOS.class).setup();
            for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10); }
            MessageClient.Sent sent = MessageClient.SENT.get(0);
            // The expected node id is the part of the property before the colon, and the message
            // path is /wear-event.
            assertEquals("watch-7 /wear-event", sent.nodeId + " " + sent.path);
            // Checked through toString(), which the test expects to contain the JSON payload with
            // the member's id and API key.
            assertTrue(sent.toString(), sent.toString().contains("\"mb_id\":\"fan@test.com\"") && sent.toString().contains("\"api_key\":\"stub-key-1\""));
        } finally {
            System.clearProperty("pocketdols.wear.node");
        }
    }
}
