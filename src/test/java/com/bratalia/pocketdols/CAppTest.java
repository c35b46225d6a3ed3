/*
 * Runs against the CApp instance that Robolectric creates from the manifest. It checks the static
 * state CApp's onCreate fills (instance, context, version name, package, alarm database path) and
 * which resumed screen it reports as active. A third test checks that a saved share uuid reaches
 * requestUuid's callback.
 */
package com.bratalia.pocketdols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.ui.recycler.BaseActivity;

import com.bratalia.pocketdols.alarm.AlarmRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** CApp as the manifest names it: what its onCreate sets up, and the screen it tracks. */
@RunWith(RobolectricTestRunner.class)
public class CAppTest {
    /**
     * An empty BaseActivity subclass, enough for screens to be resumed and destroyed while CApp
     * reports the active one.
     */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void onCreateSetsTheAppUpFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, CApp.instance);
        assertSame(app, CApp.getContext());
        assertEquals("1.0", CApp.Companion.getVersionName());
        assertEquals(app.getPackageName(), CApp.appPackage);
        // The alarm database path is expected to be the app's database directory, the parent of
        // alarm.db's path.
        assertEquals(app.getDatabasePath("alarm.db").getParent(), AlarmRepository.getDbPath());
    }

    @Test
    public void tracksTheResumedScreenUntilItIsDestroyed() {
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();
        // Both screens are set up, and the one resumed last is reported as active.
        assertSame(second.get(), CApp.app.getActiveActivity());
        // A late destroy of an older screen leaves the newer one tracked.
        first.pause().stop().destroy();
        assertSame(second.get(), CApp.app.getActiveActivity());
        // Destroying the tracked screen itself leaves no active activity.
        second.pause().stop().destroy();
        assertNull(CApp.app.getActiveActivity());
    }

    @Test
    public void aStoredShareUuidIsAnsweredWithoutALookup() {
        CApp.Companion.saveShareUuid("POCKET_DOLL-abc");
        // The uuid passed to saveShareUuid is still answered after setShareUuid replaces the value
        // CApp holds.
        CApp.setShareUuid("");
        assertEquals("POCKET_DOLL-abc", CApp.Companion.getShareUuid());
        String[] answer = new String[1];
        // The assertions right after the call require requestUuid to answer through the callback
        // before it returns, with the saved uuid.
        CApp.requestUuid(Robolectric.buildActivity(Screen.class).setup().get(), uuid -> {
            answer[0] = (String) uuid;
            return null;
        });
        assertNotNull(answer[0]);
        assertEquals("POCKET_DOLL-abc", answer[0]);
    }
}
