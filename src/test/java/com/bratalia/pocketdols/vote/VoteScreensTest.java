/*
 * Robolectric tests for the vote screens against a local StubServer. setUp starts the server,
 * points the API URL property at it, resets RetrofitClient and saves a session holding 20 vote
 * points. Each test builds one vote activity and polls through waitFor until the server's data is
 * bound. It then clicks or calls into the screen and checks adapter counts, JSON fields on rows
 * and dialog fragments found by tag. The helpers awardItem and comment read rows straight from the
 * adapters, so each assertion sees the objects that the screen itself updates.
 */
package com.bratalia.pocketdols.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import app.ui.recycler.DiffJsonItem;
import app.ui.recycler.JsonListAdapter;
import app.dialog.ConfirmDialog;
import app.feed.sheet.FeedItem;
import app.support.PrefStore;
import androidx.recyclerview.widget.RecyclerView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.vote.awards.ActAwards;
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

/** The vote lists, the comments of vote 4, the vote detail (vote 1, ranked) and the awards screen (vote 2: 3 free votes each; the fan holds 20 vote points) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VoteScreensTest {
    /**
     * Created per test on a free port and stopped in tearDown.
     */
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Set before Firebase and the network client are touched.
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        // Set before RetrofitClient.reset, so a client created during the test is not one cached
        // with an earlier address.
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        // the seeded session of fan@test.com: 20 vote points
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\",\"vote\":20}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        // The me object, with vote 20, is what the award tests spend points from.
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 500 turns of 20 ms sleep plus idle(), about 10 s; idle() runs only the tasks already
     * due and never moves the looper clock forward.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the current row whose item_no matches, or null when the list is not yet loaded,
     * which lets waitFor poll on it.
     */
    private static JsonObject awardItem(ActAwards act, int itemNo) {
        for (DiffJsonItem row : ((JsonListAdapter) act.binding.recyclerList.getAdapter()).getCurrentList()) {
            // The default -1 means a row without item_no never matches.
            if (JsonUtils.instance.getInt(row.getObj(), "item_no", -1) == itemNo) return row.getObj();
        }
        return null;
    }

    @Test
    public void rankedVoteListsFiveItemsAndMoreAddsTheRest() throws Exception {
        Intent intent = new Intent(app, ActVoteDetail.class).putExtra("EXTRA_SEQ", 1);
        ActVoteDetail act = Robolectric.buildActivity(ActVoteDetail.class, intent).setup().get();
        // The best list stops at 5 rows while the screen holds all 6 vote items.
        waitFor(() -> act.getBestAdapter().getItemCount() == 5);
        assertEquals(6, act.getVoteItems().size());
        // most votes first: 40 of 100 votes
        JsonObject first = (JsonObject) act.getBestAdapter().getItem(0);
        assertEquals("Starlight Live", JsonUtils.instance.getString(first, "keyword", ""));
        assertEquals(40, JsonUtils.instance.getInt(first, "percent", 0));

        // Show all adds the sixth item to the same adapter.
        act.getBinding().evShowAll.performClick();
        assertEquals(6, act.getBestAdapter().getItemCount());
    }

    @Test
    public void awardVoteSpendsFreeVotesFirstThenPoints() throws Exception {
        Intent intent = new Intent(app, ActAwards.class).putExtra("EXTRA_SEQ", 2);
        ActAwards act = Robolectric.buildActivity(ActAwards.class, intent).setup().get();
        waitFor(() -> awardItem(act, 22) != null);
        // Vote 2 gives 3 free votes each.
        assertEquals(3, JsonUtils.instance.getInt(act.getVoteData(), "available_free_cnt", -1));

        // 5 votes: 3 free, 2 paid from the 20 points
        ActAwards.submitVote(act, awardItem(act, 22), 5);
        // The item's count rises by the 5 votes cast, to 25.
        waitFor(() -> JsonUtils.instance.getInt(awardItem(act, 22), "cnt", 0) == 25);
        // The free votes go first: 5 votes use the 3 free ones, taking them to 0, and the
        // remaining 2 come from points, so 20 - 2 = 18.
        assertEquals(0, JsonUtils.instance.getInt(act.getVoteData(), "available_free_cnt", -1));
        assertEquals(18, JsonUtils.instance.getInt(act.getVoteData(), "available_vote_cnt", -1));
    }

    @Test
    public void voteBeyondThePointsIsRefusedAndCountsStay() throws Exception {
        Intent intent = new Intent(app, ActAwards.class).putExtra("EXTRA_SEQ", 2);
        ActAwards act = Robolectric.buildActivity(ActAwards.class, intent).setup().get();
        waitFor(() -> awardItem(act, 21) != null);

        // 3 free + 20 points cover 23 votes, not 30
        ActAwards.submitVote(act, awardItem(act, 21), 30);
        // The server refuses the request, and the screen shows its network popup instead of
        // updating.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("network_popup") != null);
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("network_popup"));
        // The row still shows 30, so a refused vote leaves counts as they were.
        assertEquals(30, JsonUtils.instance.getInt(awardItem(act, 21), "cnt", 0));
    }

    @Test
    public void detailsVoteButtonOpensTheVoteOfThisVote() throws Exception {
        ActVoteDetail act = Robolectric.buildActivity(ActVoteDetail.class, new Intent(app, ActVoteDetail.class).putExtra("EXTRA_SEQ", 1)).setup().get();
        waitFor(() -> act.getBestAdapter().getItemCount() == 5);
        // The choose button opens the join screen for the same vote number.
        act.getBinding().evChooseCount.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActVoteJoin.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("EXTRA_SEQ", -1));
    }

    @Test
    public void rankVoteIsCastFromARowOfItsList() throws Exception {
        Intent intent = new Intent(app, ActVoteJoin.class).putExtra("EXTRA_SEQ", 1);
        ActVoteJoin act = Robolectric.buildActivity(ActVoteJoin.class, intent).setup().get();
        // the rows are made only when the list keeps a height beside the vote's picture
        waitFor(() -> act.binding.ivPic.getDrawable() != null && act.binding.rvCoupon.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is Starlight Live, the item with the most votes.
        View row = act.binding.rvCoupon.findViewHolderForAdapterPosition(0).itemView;
        ((TextView) row.findViewById(R.id.search_input)).setText("2");
        // The count is typed into the row's field, then its title is clicked to submit 2 votes,
        // which opens the vote_submit confirmation.
        row.findViewById(R.id.search_title_text).performClick();
        // Runs the posted fragment transaction so the dialog can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialog) act.getSupportFragmentManager().findFragmentByTag("vote_submit")).getBinding().textView3.performClick();
        // "Starlight Live" had 40 votes
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("vote_complete") != null
                && JsonUtils.instance.getInt(act.voteItems.get(0), "cnt", 0) == 42);
    }

    @Test
    public void heldMinusCountsDownToOneAndStops() throws Exception {
        // vote 2 is no rank vote: its count is set with the plus and minus buttons
        Intent intent = new Intent(app, ActVoteJoin.class).putExtra("EXTRA_SEQ", 2);
        ActVoteJoin act = Robolectric.buildActivity(ActVoteJoin.class, intent).setup().get();
        // 60% is the value bound once vote 2's data has arrived.
        waitFor(() -> act.binding.evValidityPeriod.getText().toString().equals("60%"));
        // Start from 4 so a 3 s hold can step past 1 if the lower bound were not kept.
        act.binding.evCoupon.setText("4");
        // ACTION_DOWN at time 0 starts the held press on the minus button.
        act.binding.ivQuestionable.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Three seconds of looper time let the repeated decrements run: 4 to 3 to 2 to 1, then no
        // further.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // ACTION_UP at 3000 ms ends the hold.
        act.binding.ivQuestionable.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("1", act.binding.evCoupon.getText().toString());
    }

    @Test
    public void voteMainListsOpenAndEndedVotes() throws Exception {
        ActVoteMain act = Robolectric.buildActivity(ActVoteMain.class).setup().get();
        // The banner list is empty until the server replies.
        waitFor(() -> act.getBannerAdapter().getItemCount() > 0);
        // votes 1, 2 and 4 are open; 3 and 5 have ended
        assertEquals(3, act.getBannerAdapter().getItemCount());
        // Only the ended votes 3 and 5 go into the list adapter.
        assertEquals(2, act.getListAdapter().getItemCount());
    }

    @Test
    public void endedVoteListIsTheEndedVotesLatestFirst() throws Exception {
        ActVoteEndList act = Robolectric.buildActivity(ActVoteEndList.class).setup().get();
        waitFor(() -> act.getAdapter().getItemCount() == 2);
        // Vote 3 comes before vote 5.
        assertEquals(3, JsonUtils.instance.getInt((JsonObject) act.getAdapter().getItem(0), "no", -1));
        assertEquals(5, JsonUtils.instance.getInt((JsonObject) act.getAdapter().getItem(1), "no", -1));
    }

    /**
     * Unwraps the FeedItem at the given position to the comment's JSON.
     */
    private static JsonObject comment(ActVoteCommentList act, int index) {
        return ((FeedItem) act.binding.replyView.getMListAdapter().getItem(index)).getObjPayload();
    }

    @Test
    public void commentIsAddedLikedAndTheOwnOneDeleted() throws Exception {
        // The reply agreement flag is set before the screen is built.
        PrefStore.putBoolean("UGC_AGREE_REPLY", true);
        Intent intent = new Intent(app, ActVoteCommentList.class).putExtra("EXTRA_SEQ", 4);
        ActVoteCommentList act = Robolectric.buildActivity(ActVoteCommentList.class, intent).setup().get();
        RecyclerView list = act.binding.replyView.getBinding().recyclerList;
        // The vote starts with two comments.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        act.binding.replyView.getBinding().inputText.setText("Wave Call for the win");
        // labelOne sends the typed comment.
        act.binding.replyView.getBinding().labelOne.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The new comment is inserted at position 0.
        assertEquals("Wave Call for the win", JsonUtils.instance.getString(comment(act, 0), "contents", ""));

        // Luna's comment (the last) liked by the fan
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The name view of the last row carries the like action.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name).performClick();
        // The good count on Luna's comment goes to 1.
        waitFor(() -> "1".equals(JsonUtils.instance.getString(comment(act, 2), "good", "")));

        // the fan's new comment deleted
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categories).performClick();
        // Lets the remove_popup confirmation attach before it is found.
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialog) act.getSupportFragmentManager().findFragmentByTag("remove_popup")).getBinding().textView3.performClick();
        // Back to the two seeded comments, with the fan's comment gone.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The remaining first comment is the one that was first before the new one was added.
        assertEquals("Sunline all the way.", JsonUtils.instance.getString(comment(act, 0), "contents", ""));
    }
}
