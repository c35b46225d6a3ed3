/*
 * Opens the fan profile screen under Robolectric against a StubServer and checks two cases: with a
 * member it shows the fetched nickname and level, and without one the screen closes. Each test
 * starts a fresh server on a free port. Its base URL goes into the pocketdols.api.url property
 * before RetrofitClient is reset, so the next client reads the new address.
 */
package com.bratalia.pocketdols.profile;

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

/** A fan's profile (ProfileImageView's "F"/"C" tap) against the server stand-in (seeded member 1, StarFan, level 3). */
@RunWith(RobolectricTestRunner.class)
public class ActUserProfileJCTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        // The property is set first and the client is reset after it; a client left over from an
        // earlier test would still point at that test's stopped port.
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheMembersNicknameAndLevel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActUserProfileJC.class).putExtra("EXTRA_SEQ", 1);
        ActUserProfileJC act = Robolectric.buildActivity(ActUserProfileJC.class, intent).setup().get();
        List<String> texts = null;
        // The reply comes on OkHttp's thread and is handed to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            texts = ScreenTexts.of(act.getWindow().getDecorView());
            if (texts.contains("StarFan")) break;
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(texts), texts.contains("StarFan") && texts.contains("Lv.3"));
    }

    @Test
    public void withoutAMemberTheScreenCloses() {
        // No EXTRA_SEQ is put here, and the screen is expected to finish itself during setup.
        ActUserProfileJC act = Robolectric.buildActivity(ActUserProfileJC.class).setup().get();
        assertTrue(act.isFinishing());
    }
}
