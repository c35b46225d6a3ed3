/*
 * Checks that FrmIdolHome, placed in an otherwise empty activity, loads the picture whose URL its
 * jsonString argument names into its story ImageView. A StubServer started before each test serves
 * the image and is stopped after it. The URL is built from baseUrl(), so the test never assumes an
 * address or port.
 */
package com.bratalia.pocketdols.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.R;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** The group's story page shows the picture its JSON names in img_story. */
@RunWith(RobolectricTestRunner.class)
public class FrmIdolHomeTest {
    /**
     * Empty BaseActivity subclass used only to hold the fragment; it is public and static so
     * Robolectric can create it without an outer instance.
     */
    public static class Host extends BaseActivity {
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times, sleeping 20 ms and then draining the main looper, so results from
     * other threads get delivered. It fails the test if the condition still does not hold after
     * about ten seconds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheStoryPicture() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FrmIdolHome home = new FrmIdolHome();
        Bundle args = new Bundle();
        args.putString("jsonString", "{\"group_no\":1,\"img_story\":\"" + server.baseUrl() + "img/7e57c2.png\"}");
        home.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // getView() is not null here because commitNow() has already taken the fragment through
        // creating its view.
        ImageView story = home.getView().findViewById(R.id.frm_idol_home_img);
        waitFor(() -> story.getDrawable() != null);
    }
}
