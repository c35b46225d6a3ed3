/*
 * Checks that the video activity plays an HLS playlist as a live stream. The activity is started
 * with an EXTRA_URL pointing at an .m3u8 path on a StubServer. The test polls the Media3 player
 * from the activity's player view until it reports the current item as live or reports an error. A
 * fresh server on a free port is started before each test and stopped after it.
 */
package com.bratalia.pocketdols.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.media3.common.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The video screen against the stand-in: a stream URL it plays. */
@RunWith(RobolectricTestRunner.class)
public class ActVideoTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; baseUrl() then gives the address used in the intent
        // extra.
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anHlsPlaylistUrlLoadsAsALiveStream() throws Exception {
        ActVideo act = Robolectric.buildActivity(ActVideo.class, new Intent(RuntimeEnvironment.getApplication(), ActVideo.class)
                .putExtra("EXTRA_URL", server.baseUrl() + "live/live-luna-1.m3u8")).setup().get();
        Player player = act.binding.playerView.getPlayer();
        // Polls at most 200 times. Each turn sleeps 20 ms of real time so the player's loading
        // threads can progress, then advances the main looper by 100 ms: about 4 s real and 20 s
        // of looper time in all. It stops early once the item is live or an error is set, so the
        // two asserts tell which happened.
        for (int i = 0; i < 200 && !player.isCurrentMediaItemLive() && player.getPlayerError() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertNull(player.getPlayerError());
        assertTrue(player.isCurrentMediaItemLive());
    }
}
