/*
 * Runs the feed and reply screens against a StubServer, signed in as member 1 with both UGC
 * agreement flags stored as true. Reply tests open ActFeedReply through open(), find rows by their
 * contents with row(), force a layout in rowView() to reach a row's views, and confirm dialogs by
 * tag with confirm(). Group tests build ActGroup and search the decor view's texts and touchables,
 * climbing to a list row with rowOf(). The compose and writer tests check their results through
 * the server's feed list or the dialogs they show.
 */
package com.bratalia.pocketdols.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ImageDialog;
import app.feed.sheet.FeedItem;
import app.layout.JsonUtils;
import app.support.PrefStore;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** A post's replies (ActFeedReply over ReplyView) and the writer's forbidden words, signed in as fan@test.com (member 1). */
@RunWith(RobolectricTestRunner.class)
public class FeedRepliesTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\",\"mb_nick\":\"StarFan\"}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
        // Both agreement flags are stored before any screen opens.
        PrefStore.instance.putBoolean("UGC_AGREE_REPLY", true);
        PrefStore.instance.putBoolean("UGC_AGREE_FEED", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so posted replies
     * are handled.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // the condition is asked once a round and its last answer checked: a condition that acts (sets a text) is not run twice
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok);
    }

    private static ActFeedReply open(int feedNo) {
        // EXTRA_SEQ gives the post whose replies are shown.
        ActFeedReply act = Robolectric.buildActivity(ActFeedReply.class, new Intent().putExtra("EXTRA_SEQ", feedNo)).setup().get();
        // More than one item is needed because item 0 is never matched by row(), so at least one
        // reply must have loaded.
        waitForUnchecked(() -> act.binding.replyView.mListAdapter != null && act.binding.replyView.mListAdapter.getItemCount() > 1);
        return act;
    }

    /**
     * Turns the checked InterruptedException into an AssertionError, so that open() needs no
     * throws clause.
     */
    private static void waitForUnchecked(BooleanSupplier done) {
        try {
            waitFor(done);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of the reply whose text is given, -1 when none. */
    private static int row(ActFeedReply act, String text) {
        FeedAdapter adapter = act.binding.replyView.mListAdapter;
        // Starts at 1, skipping item 0, and returns the first item whose payload contents equal
        // the text.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            if (text.equals(JsonUtils.getString(((FeedItem) adapter.getItem(i)).getObjPayload(), "contents", ""))) return i;
        }
        return -1;
    }

    private static View rowView(ActFeedReply act, String text, int id) {
        // A measure and a layout at 1080 by 4000 px make view holders exist for the rows, since
        // findViewHolderForAdapterPosition finds only rows that are laid out. The text must match
        // a row, or no holder is found.
        act.binding.replyView.getBinding().recyclerList.measure(0, 0);
        act.binding.replyView.getBinding().recyclerList.layout(0, 0, 1080, 4000);
        return act.binding.replyView.getBinding().recyclerList.findViewHolderForAdapterPosition(row(act, text)).itemView.findViewById(id);
    }

    /** The list row a view sits in. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void confirm(androidx.fragment.app.FragmentActivity act, String tag) {
        // Idles first so the dialog's show transaction commits before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ImageDialog dialog = (ImageDialog) act.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(dialog);
        // textView3 is the dialog view tapped to confirm.
        dialog.getBinding().textView3.performClick();
    }

    @Test
    public void replyIsAddedAndCountedAndAnEmptyOneIsNotSent() throws Exception {
        // the group home's feed, whose card counts the replies too
        com.bratalia.pocketdols.group.ActGroup group = Robolectric.buildActivity(com.bratalia.pocketdols.group.ActGroup.class,
                new Intent(app, com.bratalia.pocketdols.group.ActGroup.class).putExtra("EXTRA_JSON", "{\"group_no\":1}")).setup().get();
        View root = group.getWindow().getDecorView();
        waitFor(() -> com.bratalia.pocketdols.ScreenTexts.of(root).contains("New song preview"));
        ActFeedReply act = open(3);
        // the two top comments of post 3, newest first; their replies wait folded
        assertEquals(3, act.binding.replyView.mListAdapter.getItemCount());
        assertEquals(1, row(act, "When is the release?"));

        // Tapping send with the input still empty leaves the count at 3, so nothing was added.
        act.binding.replyView.getBinding().bannerImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, act.binding.replyView.mListAdapter.getItemCount());

        act.binding.replyView.getBinding().inputText.setText("See you at the release party");
        act.binding.replyView.getBinding().bannerImage.performClick();
        // The new reply shows at row 1, directly below the post, as the newest.
        waitFor(() -> row(act, "See you at the release party") == 1);
        // The parent post's comments count in its payload rises to 6.
        assertEquals(6, JsonUtils.getInt(act.binding.replyView.getMParentItem().getObjPayload(), "comments", 0));
        // The group's card for the post shows the new count too.
        waitFor(() -> com.bratalia.pocketdols.ScreenTexts.of(rowOf(com.bratalia.pocketdols.ScreenTexts.findByText(root, "New song preview"))).contains("6"));
    }

    @Test
    public void ownReplyIsDeletedAndAnotherLiked() throws Exception {
        ActFeedReply act = open(1);
        // Clicking the name view of another member's reply likes it, and the wait is for its good
        // count to reach 1.
        rowView(act, "Same here, good luck Luna", R.id.name).performClick();
        waitFor(() -> JsonUtils.getInt(((FeedItem) act.binding.replyView.mListAdapter.getItem(row(act, "Same here, good luck Luna"))).getObjPayload(), "good", 0) == 1);

        // The categories view of the member's own reply opens the remove dialog, and confirming it
        // deletes the reply.
        rowView(act, "Can't wait for the show!", R.id.categories).performClick();
        confirm(act, "remove_popup");
        waitFor(() -> row(act, "Can't wait for the show!") < 0);
        // The parent's comments count drops to 1.
        assertEquals(1, JsonUtils.getInt(act.binding.replyView.getMParentItem().getObjPayload(), "comments", 0));
    }

    @Test
    public void blockedMembersRepliesLeaveTheList() throws Exception {
        ActFeedReply act = open(1);
        // The title view of another member's reply leads to the remove dialog, and confirming it
        // takes that reply off the list.
        rowView(act, "Same here, good luck Luna", R.id.title).performClick();
        confirm(act, "remove_popup");
        waitFor(() -> row(act, "Same here, good luck Luna") < 0);

        // the server leaves them out of the next load too
        act.binding.replyView.loadComments(true);
        // The reload leaves two items, the post and one reply, and the blocked member's reply is
        // not among them.
        waitFor(() -> act.binding.replyView.mListAdapter.getItemCount() == 2);
        assertEquals(-1, row(act, "Same here, good luck Luna"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void blockingFromAPostsMenuHidesTheMembersPosts() throws Exception {
        Intent intent = new Intent(app, com.bratalia.pocketdols.group.ActGroup.class).putExtra("EXTRA_JSON", "{\"group_no\":1}");
        com.bratalia.pocketdols.group.ActGroup act = Robolectric.buildActivity(com.bratalia.pocketdols.group.ActGroup.class, intent).setup().get();
        View root = act.getWindow().getDecorView();
        waitFor(() -> com.bratalia.pocketdols.ScreenTexts.of(root).contains("New song preview"));
        // the post's menu: option 4 blocks its writer, after the confirm
        View menu = null;
        // Takes the image_7 view whose row contains the post's text, and the last match found
        // wins.
        for (View v : root.getTouchables()) if (v.getId() == R.id.image_7 && com.bratalia.pocketdols.ScreenTexts.of(rowOf(v)).contains("New song preview")) menu = v;
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.feed.sheet.FeedOptionsSheet sheet = (app.feed.sheet.FeedOptionsSheet) act.getSupportFragmentManager().findFragmentByTag("DlgSlideUpFeedOption");
        // The option view with id 4 is clicked on the sheet's dialog.
        sheet.getDialog().findViewById(4).performClick();
        confirm(act, "remove_popup");
        waitFor(() -> !com.bratalia.pocketdols.ScreenTexts.of(root).contains("New song preview"));
        // The other member's post stays on the screen.
        assertTrue(com.bratalia.pocketdols.ScreenTexts.of(root).contains("Rehearsal done, see you soon!"));
        // nor does the server list them again
        com.bratalia.pocketdols.group.ActGroup again = Robolectric.buildActivity(com.bratalia.pocketdols.group.ActGroup.class, intent).setup().get();
        waitFor(() -> com.bratalia.pocketdols.ScreenTexts.of(again.getWindow().getDecorView()).contains("Rehearsal done, see you soon!"));
        assertFalse(com.bratalia.pocketdols.ScreenTexts.of(again.getWindow().getDecorView()).contains("New song preview"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void likeTappedTwiceBeforeTheReplyShowsTheStoredCount() throws Exception {
        com.bratalia.pocketdols.group.ActGroup act = Robolectric.buildActivity(com.bratalia.pocketdols.group.ActGroup.class,
                new Intent(app, com.bratalia.pocketdols.group.ActGroup.class).putExtra("EXTRA_JSON", "{\"group_no\":1}")).setup().get();
        View root = act.getWindow().getDecorView();
        waitFor(() -> com.bratalia.pocketdols.ScreenTexts.of(root).contains("New song preview"));
        // post 3 is liked by the fan, one like: unlike then like again, before any reply
        android.widget.TextView like = null;
        for (View v : root.getTouchables()) if (v.getId() == R.id.text_6 && com.bratalia.pocketdols.ScreenTexts.of(rowOf(v)).contains("New song preview")) like = (android.widget.TextView) v;
        // Each tap updates the count shown at once, taking it from 1 to 0 and back to 1 without
        // waiting for the server.
        like.performClick();
        assertEquals("0", like.getText().toString());
        like.performClick();
        assertEquals("1", like.getText().toString());
    }

    @Test
    public void composeReplyScreenShowsTheHandedPostAndItsReplies() throws Exception {
        // The post and its writer are handed as JSON rather than loaded by number.
        Intent intent = new Intent(app, ActFeedReplyJC.class)
                .putExtra("EXTRA_JSON", "{\"no\":1,\"mb_no\":101,\"contents\":\"Rehearsal done, see you soon!\"}")
                .putExtra("EXTRA_FEED_USER_JSON", "{\"mb_no\":101,\"mb_nick\":\"Luna\"}");
        ActFeedReplyJC act = Robolectric.buildActivity(ActFeedReplyJC.class, intent).setup().get();
        View root = act.getWindow().getDecorView();
        // The wait is for a reply loaded for post 1, and the handed writer nick and post text are
        // then expected to be shown as well.
        waitFor(() -> com.bratalia.pocketdols.ScreenTexts.of(root).contains("Same here, good luck Luna"));
        assertTrue(com.bratalia.pocketdols.ScreenTexts.of(root).containsAll(java.util.Arrays.asList("Luna", "Rehearsal done, see you soon!")));
    }

    @Test
    public void composeWriterPostsTheTypedText() throws Exception {
        ActFeedWriteJC act = Robolectric.buildActivity(ActFeedWriteJC.class, new Intent().putExtra("EXTRA_SEQ", 1)).setup().get();
        View root = act.getWindow().getDecorView();
        // typeInto is the wait condition itself, retried until the field with the hint exists and
        // takes the text.
        waitFor(() -> com.bratalia.pocketdols.ScreenTexts.typeInto(root, app.getString(R.string.feed_write_hint_1), "Hello stars"));
        com.bratalia.pocketdols.ScreenTexts.tap(com.bratalia.pocketdols.ScreenTexts.findByText(root, app.getString(R.string.feed_post_send)));
        // Finishing is taken as the sign that the post was sent, and the server's feed list is
        // then checked for the text.
        waitFor(act::isFinishing);
        String feeds = RetrofitClient.createApi(ApiConfig.FeedService.class)
                .getFeeds("en", null, 1, null, 30, null, null, null, null, null, null).execute().body();
        assertTrue(feeds, feeds.contains("Hello stars"));
    }

    @Test
    public void editingAnEmoticonPostKeepsItsEmoticon() {
        // The attach URL points at the server's emoticon path, with an 8 by 8 size.
        String post = "{\"no\":6,\"group_no\":1,\"contents\":\"Hi\",\"attach_type\":\"emoticon\",\"attach\":\"" + server.baseUrl()
                + "emoticon/none.png\",\"attach_width\":8,\"attach_height\":8}";
        ActFeedWrite act = Robolectric.buildActivity(ActFeedWrite.class, new Intent().putExtra("EXTRA_JSON", post)).setup().get();
        // The recyclerView is visible for a post with an emoticon attached.
        assertEquals(View.VISIBLE, act.getBinding().recyclerView.getVisibility());
    }

    @Test
    public void postWithAForbiddenWordIsMarkedAndRefused() throws Exception {
        ActFeedWrite act = Robolectric.buildActivity(ActFeedWrite.class, new Intent().putExtra("EXTRA_SEQ", 1)).setup().get();
        // the words come with the screen: once they are in, the text is marked
        waitFor(() -> {
            // The text is set again each round, because the words arrive with the screen and only
            // then is the text marked.
            act.getBinding().searchInput.setText("This is a scam giveaway");
            return act.getBinding().cardView.getVisibility() == View.VISIBLE;
        });
        // The titleText view is tapped to post the text, which is refused with the network_popup
        // dialog and leaves the screen open.
        act.getBinding().titleText.performClick();
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("network_popup") != null);
        assertFalse(act.isFinishing());
    }
}
