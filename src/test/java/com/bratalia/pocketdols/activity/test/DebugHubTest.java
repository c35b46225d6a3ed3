/*
 * Stores SHARE_START_INTRO_MODE as false before building ActIntro, then checks that the intro
 * starts ActTestJC and finishes itself. The hub is then built from that same intent and backed out
 * of.
 */
package com.bratalia.pocketdols.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.support.PrefStore;
import com.bratalia.pocketdols.activity.ActIntro;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With the intro-mode flag off the intro opens the debug hub, which starts and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class DebugHubTest {
    @Test
    public void introModeOffOpensHub() {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        // Written before the intro is built, because the intro decides during setup which activity
        // to start.
        PrefStore.putBoolean("SHARE_START_INTRO_MODE", false);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(ActTestJC.class.getName(), started.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // Built from the intent the intro started, so the hub gets the same extras.
        ActTestJC hub = Robolectric.buildActivity(ActTestJC.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.handleBackPressed()); // nothing open: back leaves the hub
    }
}
