package com.bratalia.pocketdols.activity.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import app.binding.ButtonPanelBinding2;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Wear OS page: with no Play services it offers the store page; on a phone with them it asks the watches (none is paired). */
@RunWith(RobolectricTestRunner.class)
public class MyPageScreensTest {
    @Test
    public void wearOsWithoutPlayServicesOffersStore() throws Exception {
        ActWearOS act = Robolectric.buildActivity(ActWearOS.class).setup().get();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10); }
        ViewGroup content = act.findViewById(android.R.id.content);
        assertTrue(ButtonPanelBinding2.bind(content.getChildAt(0)).tvDetailText.hasOnClickListeners());
    }

    @Test
    @Config(shadows = com.bratalia.pocketdols.PlayServicesDevice.class)
    public void wearOsWithPlayServicesAsksTheWatchesAndShowsNone() throws Exception {
        ActWearOS act = Robolectric.buildActivity(ActWearOS.class).setup().get();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10); }
        ViewGroup content = act.findViewById(android.R.id.content);
        ButtonPanelBinding2 binding = ButtonPanelBinding2.bind(content.getChildAt(0));
        assertEquals(act.getString(com.bratalia.pocketdols.R.string.wear_none), binding.tvDetailText.getText().toString());
        assertFalse(binding.tvDetailText.hasOnClickListeners());
    }
}
