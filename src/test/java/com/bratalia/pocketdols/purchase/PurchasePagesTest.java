/*
 * Exercises the shop's tabbed screen, the point history and the purchase history under
 * Robolectric. Most tests run against a StubServer with member 1 signed in holding 500 points.
 * signIn must come before any screen that calls the API: it sets the VM name to Dalvik, starts the
 * server, points and resets the Retrofit client, and saves the session tokens and member info.
 * tearDown undoes each of these. waitFor pumps the main looper until a condition holds, and fails
 * the test if it never does.
 */
package com.bratalia.pocketdols.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.billing.PurchaseDao;
import app.billing.PurchaseRecord;
import app.support.PrefStore;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.feed.ActFeedWrite;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.purchase.buy.ActPurchaseInapp;
import com.bratalia.pocketdols.purchase.buy.ActSubscribe;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The shop's tabbed screen and the purchase and point histories. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePagesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The VM name captured before signIn changes it, so tearDown can put it back for later tests.
     */
    private final String vmName = System.getProperty("java.vm.name");
    private StubServer server;

    /** Signs the fan in (seeded session 1, 500 points) against a fresh stand-in server. */
    private void signIn() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        // The login reply is built in the shape the session store reads: tokens at the top level
        // and the member under "me".
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan\",\"mb_point\":500}}")
                .getAsJsonObject();
        // Tokens and member info are saved before any screen is built, so the first API call
        // already carries this session.
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        // The server is null when the test never signed in, as in shopTabOpensItsPurchaseScreen.
        if (server != null) server.stop();
        System.setProperty("java.vm.name", vmName);
        System.clearProperty("pocketdols.api.url");
        // Reset again so the next test does not reuse a client built against this test's stopped
        // server.
        RetrofitClient.reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass. There are up to 300 passes of a 20 ms sleep
        // and a 50 ms looper advance, about 6 s of real sleep. The final assertion re-checks the
        // condition, so a condition that never held fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void shopTabOpensItsPurchaseScreen() {
        ActPurchaseInapp shop = Robolectric.buildActivity(ActPurchaseInapp.class,
                new Intent(app, ActPurchaseInapp.class).putExtra("EXTRA_START_INDEX", 2)).setup().get();
        // Draining the looper lets the pager lay out its pages before the holder at position 2 is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's first child is a RecyclerView of pages. Position 2 is the page that
        // EXTRA_START_INDEX 2 opened on, so its holder is bound.
        android.view.View page = ((androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) shop.findViewById(R.id.view_pager))
                .getChildAt(0)).findViewHolderForAdapterPosition(2).itemView;
        page.findViewById(R.id.page_open_button).performClick();
        // The button on the page at index 2 starts the subscribe screen.
        assertEquals(ActSubscribe.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointHistoryListsTheMembersPointsNewestFirst() throws Exception {
        signIn();
        // Buys emoticon set 2 through the API before the screen opens, so the history holds a
        // 100-point spend and the balance reads 500 − 100 = 400.
        RetrofitClient.createApi(ApiConfig.ShopService.class).purchaseEmoticon("en", 2).execute(); // Sol party, 100 points
        ActPointHistory act = Robolectric.buildActivity(ActPointHistory.class,
                new Intent(app, ActPointHistory.class).putExtra("EXTRA_POINT_TYPE", 1)).setup().get();
        // The adapter stays empty until the history reply has arrived on the main looper.
        waitFor(() -> act.getPointAdapter().getItemCount() > 0);
        assertEquals("400", act.getBinding().pointText.getText().toString());
        JsonObject newest = (JsonObject) act.getPointAdapter().getFirstItem();
        assertEquals(-100, newest.get("pocket").getAsInt()); // the emoticon set just bought, before the letter voice
        assertTrue(act.getBinding().weekText.getText().toString().endsWith("-100")); // and in the week's sum
    }

    /** A 500-pocket purchase the device's billing recorded for the fan. */
    private static void savePurchaseOnThisDevice() {
        PurchaseRecord record = new PurchaseRecord();
        record.setType("inapp");
        record.setUserId("fan");
        record.setProductId("pds_pocket_500");
        record.setPurchaseToken("token-1");
        record.setPurchaseTime(System.currentTimeMillis());
        // Recorded only in the device's purchase store. The history screen lists it and asks the
        // server for its product, which is where the "500 Pockets" name asserted below comes from.
        PurchaseDao.companion.getInstance().save(record);
    }

    @Test
    public void purchaseOnThisDeviceShowsWithItsProductFromTheServer() throws Exception {
        signIn();
        savePurchaseOnThisDevice();
        ActPurchaseHistory act = Robolectric.buildActivity(ActPurchaseHistory.class).setup().get();
        // The name view does not exist until a row is bound, so it is checked for null before its
        // text is read.
        waitFor(() -> act.findViewById(R.id.purchase_history_name) != null
                && "500 Pockets".contentEquals(((TextView) act.findViewById(R.id.purchase_history_name)).getText()));
        assertEquals(View.INVISIBLE, act.findViewById(R.id.purchase_history_state_img).getVisibility()); // the server has its order
    }

    @Test
    public void purchaseRowsInquiryIsWrittenInTheWriteScreenAndSent() throws Exception {
        signIn();
        savePurchaseOnThisDevice();
        ActPurchaseHistory act = Robolectric.buildActivity(ActPurchaseHistory.class).setup().get();
        waitFor(() -> act.findViewById(R.id.purchase_history_name) != null);
        View row = act.findViewById(R.id.purchase_history_name);
        while (!(row instanceof PurchaseHistoryItem)) row = (View) row.getParent();
        row.performClick();
        // The row starts the write screen for a result, and that same intent is used to build the
        // write screen.
        Intent form = shadowOf(act).getNextStartedActivityForResult().intent;
        PrefStore.instance.putBoolean("UGC_AGREE_FEED", true); // the posting rules agreed before
        ActFeedWrite write = Robolectric.buildActivity(ActFeedWrite.class, form).setup().get();
        // The write screen opened from a purchase row carries the purchase inquiry heading.
        assertEquals("Ask about a purchase", ((TextView) write.findViewById(2131427384)).getText().toString());
        write.getBinding().searchInput.setText("My 500 pockets never came");
        // Tapping the title view sends the typed text and finishes the write screen with a result.
        write.getBinding().titleText.performClick();
        assertTrue(write.isFinishing());
        // The write screen's result code and intent are handed back to the history screen, which
        // goes on to submit the question.
        shadowOf(act).receiveResult(form, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        // A one-element array lets the lambda keep the last list it fetched for the checks after
        // the wait.
        JsonArray[] list = new JsonArray[1];
        waitFor(() -> {
            try {
                // Polls the server's question list directly until exactly one question is there.
                String body = RetrofitClient.createApi(ApiConfig.NoticeService.class).getQnaList("en", null, 30, null, null).execute().body();
                list[0] = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("list");
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return list[0].size() == 1;
        });
        JsonObject question = list[0].get(0).getAsJsonObject();
        assertTrue(question.get("content").getAsString().contains("My 500 pockets never came"));
        // The question is filed under the category string the history screen uses for purchase
        // inquiries.
        assertEquals("결제", question.get("category").getAsString());
    }
}
