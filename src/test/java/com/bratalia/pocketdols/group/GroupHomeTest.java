/*
 * Drives ActGroup, the group home screen, against a StubServer for a signed-in fan of group 1.
 * Each test saves a fan session and starts the activity with the group's JSON in EXTRA_JSON. It
 * then switches tabs and polls the screen's visible texts until the expected server data shows:
 * the feed and skin shop, each feed tab's own post, and a mail room that opens a chat and sends a
 * message. setUp sets the pocketdols.api.url property and resets the API client before any screen
 * is built.
 */
package com.bratalia.pocketdols.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.ScreenTexts;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The old group home (ActGroup) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupHomeTest {
    private StubServer server;

    /**
     * Order matters: the property carries this test's server address, and RetrofitClient.reset()
     * follows it so a client made afterwards is built once that address is set. ApiConfig.INSTANCE
     * outlives a single test, so its locale is cleared here.
     */
    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        app.api.ApiConfig.INSTANCE.setLocale(null);
        app.api.RetrofitClient.reset();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each round advances the main looper by 50 ms of fake time and sleeps 20 ms, for up to 100
     * rounds, re-reading the screen texts every time. It stops early once done holds and returns
     * the last texts either way, so a timeout shows up in the caller's assert message.
     */
    private static List<String> waitFor(View root, Predicate<List<String>> done) throws InterruptedException {
        List<String> texts = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts = ScreenTexts.of(root);
            if (done.test(texts)) break;
        }
        return texts;
    }

    /** The fan's session, as the login screen saves it. */
    private static void signInAsTheFan() {
        // The same parsed object supplies the tokens and, through its me member, the member info
        // (mb_no 1, level 2). expired_ms is 0.
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\",\"refresh_token\":\"stub-refresh-1\","
                + "\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_level\":2,\"mb_point\":500}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(RuntimeEnvironment.getApplication(), reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @Test
    public void groupHomeShowsTheGroupsFeedAndShop() throws Exception {
        signInAsTheFan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActGroup.class)
                .putExtra("EXTRA_JSON", "{\"group_no\":1,\"group_name\":\"Stellar\"}");
        ActGroup act = Robolectric.buildActivity(ActGroup.class, intent).setup().get();
        View root = act.getWindow().getDecorView();
        // opens on its feed tab: group 1's seeded feed
        List<String> texts = waitFor(root, t -> t.contains("Concert tickets open next week"));
        assertTrue(texts.toString(), texts.contains("Stellar") && texts.contains("Concert tickets open next week"));
        // Clicking the bottom-navigation item switches to the shop. The next wait looks for a skin
        // name, because the group name is already on screen.
        act.findViewById(R.id.navigation_skin_shop).performClick();
        texts = waitFor(root, t -> t.contains("Starlight"));
        // the shop tab: the seeded skins
        assertTrue(texts.toString(), texts.contains("Starlight") && texts.contains("Ocean"));
    }

    @Test
    public void eachFeedTabListsItsPostsOnTheFirstVisit() throws Exception {
        signInAsTheFan();
        ActGroup act = Robolectric.buildActivity(ActGroup.class, new Intent(RuntimeEnvironment.getApplication(), ActGroup.class)
                .putExtra("EXTRA_JSON", "{\"group_no\":1,\"group_name\":\"Stellar\"}")).setup().get();
        com.google.android.material.tabs.TabLayout tabs = act.findViewById(R.id.frm_idol_feed_tablayout);
        androidx.viewpager2.widget.ViewPager2 pager = act.findViewById(R.id.frm_idol_feed_viewpager);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so the layout
        // manager can be asked for the view at each page position.
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0);
        // All, Mine, Artists, Official: each page, as the tab shows it, lists its own post
        String[] posts = {"Concert tickets open next week", "My banner for the concert", "New song preview", "Concert tickets open next week"};
        for (int tab = 0; tab < posts.length; tab++) {
            tabs.getTabAt(tab).select();
            // shown is an effectively final copy of tab for the lambda. A page counts only once
            // its left edge is 0, that is, once the pager has settled on it. A neighbouring page
            // can already be laid out at an offset during the scroll. Tabs 0 and 3 expect the same
            // post.
            int shown = tab;
            List<String> texts = waitFor(act.getWindow().getDecorView(), t -> {
                View page = pages.getLayoutManager().findViewByPosition(shown);
                return page != null && page.getLeft() == 0 && ScreenTexts.of(page).contains(posts[shown]);
            });
            // The page is looked up again because waitFor returns only texts; the message names
            // the tab that failed.
            View page = pages.getLayoutManager().findViewByPosition(shown);
            assertTrue(tab + ": " + texts, page != null && ScreenTexts.of(page).contains(posts[tab]));
        }
    }

    @Test
    public void mailTabRowOpensTheRoomWithItsArtistAndSends() throws Exception {
        signInAsTheFan();
        ActGroup act = Robolectric.buildActivity(ActGroup.class, new Intent(RuntimeEnvironment.getApplication(), ActGroup.class)
                .putExtra("EXTRA_JSON", "{\"group_no\":1,\"group_name\":\"Stellar\"}")).setup().get();
        act.findViewById(R.id.navigation_mail).performClick();
        // the fan's room with Luna is named by Luna, and opens with her as the other side
        List<String> texts = waitFor(act.getWindow().getDecorView(), t -> t.contains("Backstage"));
        // The row must show the artist's name and not the fan's own nickname.
        assertTrue(texts.toString(), texts.contains("Luna") && !texts.contains("StarFan"));
        ScreenTexts.tap(ScreenTexts.findByText(act.getWindow().getDecorView(), "Backstage"));
        // Robolectric does not start the chat on the tap; it only records the intent, which the
        // test then uses to build ActMailChat itself.
        Intent room = shadowOf(act).getNextStartedActivity();
        com.bratalia.pocketdols.chat.ActMailChat chat = Robolectric.buildActivity(com.bratalia.pocketdols.chat.ActMailChat.class, room).setup().get();
        chat.getBinding().messageInput.setText("Hi from the group home");
        // iconNine brings up a confirmation dialog. idle() commits it so it can be found by its
        // tag, and its textView3 confirms the send.
        chat.getBinding().iconNine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((app.dialog.ImageDialog) chat.getSupportFragmentManager().findFragmentByTag("send_chat_popup")).getBinding().textView3.performClick();
        // The predicate ignores the screen texts and waits until the adapter's first item is
        // message number 6, the number the test expects for the new message.
        waitFor(chat.getWindow().getDecorView(), t -> ((com.bratalia.pocketdols.chat.ChatMessage) chat.getAdapter().getItem(0)).getMsgNo() == 6);
        assertTrue(((com.bratalia.pocketdols.chat.ChatMessage) chat.getAdapter().getItem(0)).getMsgNo() == 6);
    }
}
