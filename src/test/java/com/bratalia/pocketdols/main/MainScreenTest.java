package com.bratalia.pocketdols.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.api.ApiConfig;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.activity.ActIntro;
import com.bratalia.pocketdols.vote.ActVoteMain;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import push.ui.PushFragment;
import server.StubServer;

/** The main screen's tabs and the links it is started with; ActDeepLink, the links' way in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startIndexOpensThatTab() {
        ActMainV2 main = Robolectric.buildActivity(ActMainV2.class, new Intent(app, ActMainV2.class)
                .putExtra("EXTRA_START_INDEX", ActMainV2.Tab.ALARM.getIndex())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActMainV2.Tab.ALARM.getIndex() + 1, main.binding.bottomNav.getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ALARM") instanceof PushFragment);

        main.binding.bottomNav.setSelectedItemId(ActMainV2.Tab.MAIL.getIndex() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ALARM").isHidden());
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag("MAIL").isHidden());
    }

    @Test
    public void schemeIsRoutedOrShownInTheFeedTab() {
        ActMainV2 main = Robolectric.buildActivity(ActMainV2.class, new Intent(app, ActMainV2.class)
                .putExtra("EXTRA_SCHEME", "pocketdols://vote/main")).setup().get();
        assertEquals(ActVoteMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = Robolectric.buildActivity(ActMainV2.class, new Intent(app, ActMainV2.class)
                .putExtra("EXTRA_SCHEME", "pocketdols://feed/1")).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(ActMainV2.Tab.FEED.getIndex() + 1, main.binding.bottomNav.getSelectedItemId());
    }

    @Test
    public void linkGoesThroughTheIntro() {
        ActDeepLink link = Robolectric.buildActivity(ActDeepLink.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("pocketdols://vote/main"), app, ActDeepLink.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intro = shadowOf(link).getNextStartedActivity();
        assertEquals(ActIntro.class.getName(), intro.getComponent().getClassName());
        assertEquals("pocketdols://vote/main", intro.getStringExtra("EXTRA_SCHEME"));
        assertTrue(intro.getBooleanExtra("EXTRA_FORCE_INTRO", false));
    }
}
