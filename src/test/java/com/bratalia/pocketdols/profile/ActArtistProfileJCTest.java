/*
 * Opens an artist's profile screen with EXTRA_SEQ 101 against a StubServer and checks that the
 * header and the artist's posts appear. setUp starts the server, points the API URL property at it
 * and resets RetrofitClient; tearDown stops it. The test catches any uncaught exception on its
 * thread while the screen pages, waits for the posts' text and then some extra rounds so the next
 * page loads, and fails on a caught exception before checking the texts.
 */
package com.bratalia.pocketdols.profile;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import com.bratalia.pocketdols.ScreenTexts;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** An artist's profile (ProfileImageView's "A" tap, EXTRA_SEQ = the artist's member number): its header and its posts. */
@RunWith(RobolectricTestRunner.class)
public class ActArtistProfileJCTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Set for the whole JVM and not restored afterwards.
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheArtistsGreetingAndPosts() throws Exception {
        // A one-element array, because the handler lambda can only write into a final holder.
        Throwable[] crash = {null}; // a paging failure reaches the main thread's handler, as on a device
        // Robolectric runs the main looper on the test thread, so exceptions thrown while it idles
        // reach this handler.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActArtistProfileJC.class).putExtra("EXTRA_SEQ", 101);
        ActArtistProfileJC act = Robolectric.buildActivity(ActArtistProfileJC.class, intent).setup().get();
        List<String> texts = null;
        // Up to 200 rounds of idling and a 20 ms sleep, stopping once the post's text is read.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            texts = ScreenTexts.of(act.getWindow().getDecorView());
            if (texts.contains("Rehearsal done, see you soon!")) break;
            Thread.sleep(20);
        }
        // 50 further rounds let the next page's request finish and run, so an exception it throws
        // is caught before the checks.
        for (int i = 0; i < 50; i++) { // the next page (feed_no = her last post) ends the list; a repeated key throws
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The handler is removed before asserting, so a failed assertion is not caught by it.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // The message is the caught exception's text, or "null" when nothing was thrown.
        assertNull(String.valueOf(crash[0]), crash[0]);
        assertTrue(String.valueOf(texts), texts.contains("Luna") && texts.contains("See you at the concert!")
                && texts.contains("Rehearsal done, see you soon!"));
    }
}
