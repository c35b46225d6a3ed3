/*
 * Robolectric tests that drive the shop screens against a local StubServer. setUp starts the
 * server, points the pocketdols.api.url property at it, resets RetrofitClient and saves a
 * signed-in session; tearDown undoes each of these steps. Each test builds an activity, then pumps
 * the main looper through waitFor until the server's reply reaches the views. It then clicks
 * through the screen and checks the intents started, the dialogs shown or the data rows changed.
 * The java.vm.name property is shared process state, so it is saved when the test object is built
 * and restored after every test.
 */
package com.bratalia.pocketdols.purchase.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.api.ApiConfig;
import app.views.compose.PocketScreen;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import app.ui.recycler.ItemListAdapter;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.ScreenTexts;
import com.bratalia.pocketdols.ad.ActHeartCharging;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.skinshop.ActSkinDetail;
import com.bratalia.pocketdols.skinshop.ShopRV;
import com.bratalia.pocketdols.views.HeartPointView;
import event.SharedBus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The older shop pages against the stand-in (shop.json): ActPurchase's skin shop; ActHeartCharging's pages and the member's hearts. The fan is signed in (500 points on the server); PocketScreen's balance and points gate. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {
    /**
     * Created fresh in every setUp and stopped in tearDown, so no test sees another test's server
     * state.
     */
    private StubServer server;
    /**
     * Only the drawing test assigns this; it stays null elsewhere, and tearDown then skips the
     * lifecycle teardown.
     */
    private org.robolectric.android.controller.ActivityController<?> screen;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is constructed, which is before setUp overwrites the property,
     * so tearDown can put the real value back.
     */
    private final String vmName = System.getProperty("java.vm.name");

    @Before
    public void setUp() throws Exception {
        // Set before anything touches Firebase or the network stack, and restored from vmName in
        // tearDown.
        System.setProperty("java.vm.name", "Dalvik");
        // Registers the Firebase init provider by hand, since the activities built below can
        // depend on Firebase being initialised.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        // Port 0 lets the OS choose a free port; baseUrl() reports the chosen address.
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        // Clears any locale left on the shared ApiConfig singleton by an earlier test.
        ApiConfig.INSTANCE.setLocale(null);
        // Reset only after the URL property is set, so a client created later in the test is not
        // one cached from an earlier test with an old address.
        RetrofitClient.reset();
        // The saved session holds mb_point 0; the 500 points that
        // pocketBadgeReadsTheMembersPointsAndGatesOnThem expects must therefore come from the
        // server's reply, not from this local copy.
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\",\"refresh_token\":\"stub-refresh-1\","
                + "\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_point\":0}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        // The member object is saved on its own, apart from the tokens.
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy(); // its queued UI work runs here, not in the next test
        // Drains the work that the destroy call queued, while the server is still up to answer any
        // last request.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.setProperty("java.vm.name", vmName);
        System.clearProperty("pocketdols.api.url");
        // Reset again so a later test class does not reuse a client that points at the stopped
        // server.
        RetrofitClient.reset();
    }

    /**
     * Variant for screens whose data arrives without any drawing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(null, done);
    }

    /** Draws [root] each turn: a drawn frame measures a lazy grid again, as a device's frames do (after the suite's earlier screens, no frame comes by itself). */
    private static void waitFor(android.view.View root, BooleanSupplier done) throws InterruptedException {
        // At most 300 turns of 20 ms real sleep plus 50 ms of looper time, so about 6 s of wall
        // time; the loop exits early once done holds, and the final assertTrue fails the test on
        // timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            if (root != null) {
                // A Compose frame is requested before the view tree is drawn, so lazy layouts
                // recompose before they are measured.
                com.bratalia.pocketdols.ScreenTexts.composeFrame();
                // A 1x1 bitmap is enough to run the whole draw pass; the pixels themselves are
                // thrown away.
                root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
            }
            // The real sleep gives the server thread and network callbacks time to finish; idleFor
            // then runs the main-looper callbacks they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void skinTabListsTheShopAndMarksTheSkinTheDetailBought() throws Exception {
        // Start index 2 selects the skin tab.
        Intent intent = new Intent(app, ActPurchase.class).putExtra("EXTRA_START_INDEX", 2);
        ActPurchase act = Robolectric.buildActivity(ActPurchase.class, intent).setup().get();
        ShopRV rv = (ShopRV) act.getMHolder().itemView;
        ItemListAdapter adapter = (ItemListAdapter) rv.getAdapter();
        // The adapter is empty until the server's first page arrives.
        waitFor(() -> adapter.getItemCount() > 0);
        JsonObject skin = (JsonObject) adapter.getItem(0);
        // Before the detail screen reports back, the first skin is unbought.
        assertEquals("N", JsonUtils.getString(skin, "purchase_yn", ""));
        // Without a manual measure and layout, the RecyclerView has no bound holders, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ActSkinDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("shop", detail.getStringExtra("EXTRA_TYPE"));
        // -1 is a default that no product number matches.
        int no = JsonUtils.getInt(skin, "shop_product_no", -1);
        // Returns the detail screen's OK result; EXTRA_SEQ carries the shop_product_no that the
        // activity uses to find the row to mark.
        shadowOf(act).receiveResult(detail, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_TYPE", "shop").putExtra("EXTRA_SEQ", no).putExtra("EXTRA_IS_PURCHASE", true));
        // The same JsonObject read earlier now reads Y, so the result updated the adapter's item
        // in place.
        assertEquals("Y", JsonUtils.getString(skin, "purchase_yn", ""));
    }

    @Test
    public void heartExchangePageLeadsToTheChargingPage() {
        // Index 1 is the exchange page; the charge button on it moves the pager back to page 0.
        Intent intent = new Intent(app, ActHeartCharging.class).putExtra("EXTRA_START_INDEX", 1);
        ActHeartCharging act = Robolectric.buildActivity(ActHeartCharging.class, intent).setup().get();
        // Lets the pager apply its start index before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, act.binding.pager.getCurrentItem());
        act.findViewById(R.id.exchange_charge_button).performClick();
        assertEquals(0, act.binding.pager.getCurrentItem());
    }

    @Test
    public void pocketBadgeReadsTheMembersPointsAndGatesOnThem() throws Exception {
        ActHeartCharging act = Robolectric.buildActivity(ActHeartCharging.class).setup().get();
        PocketScreen pocket = new PocketScreen(act);
        // Loads the member's data from the server, so points and login state are filled in
        // asynchronously.
        pocket.reload(true, null);
        waitFor(() -> pocket.getPoints() == 500);
        assertTrue(pocket.isLoggedIn());
        AtomicReference<Boolean> passed = new AtomicReference<>();
        // 800 exceeds the 500 points, so ensurePoints returns false and instead queues the
        // purchase popup, which appears after the idle below.
        assertFalse(pocket.ensurePoints(800, ok -> { passed.set(ok); return Unit.INSTANCE; }));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("purchase_latter_popup"));
        // 300 fits within 500, so the call returns true and hands true to the callback at once.
        assertTrue(pocket.ensurePoints(300, ok -> { passed.set(ok); return Unit.INSTANCE; }));
        assertEquals(Boolean.TRUE, passed.get());
    }

    @Test
    public void heartBalanceShowsTheMembersHeartsAndOpensTheHeartsPage() throws Exception {
        ActHeartCharging act = Robolectric.buildActivity(ActHeartCharging.class).setup().get();
        HeartPointView hearts = act.findViewById(R.id.charge_heart_point);
        // 5 is the heart count from the server's reply.
        waitFor(() -> hearts.getPoint() == 5);
        // A bus event alone updates the shown count; no server call is involved.
        SharedBus.post(new SharedBus.HeartPoint(7));
        waitFor(() -> "7".contentEquals(hearts.getText()));
        hearts.performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(ActPurchaseInapp.class.getName(), page.getComponent().getClassName());
        // The heart view opens the in-app purchase screen on its page 1.
        assertEquals(1, page.getIntExtra("EXTRA_START_INDEX", -1));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the test draws frames
    public void myItemsAppliesABoughtSkinToTheChosenRoom() throws Exception {
        // Kept in the field so tearDown can pause, stop and destroy this activity.
        screen = Robolectric.buildActivity(ActMyItems.class).setup();
        ActMyItems act = (ActMyItems) screen.get();
        android.view.View root = act.getWindow().getDecorView();
        waitFor(root, () -> ScreenTexts.findByText(root, "Mint") != null);
        // A one-element array gives the lambda a counter it can change.
        int[] turns = {0};
        waitFor(root, () -> ++turns[0] > 25); // the grid's end asks for page 2, which is empty
        // Exactly one Mint after the extra frames means the empty second page did not duplicate
        // rows.
        assertEquals(1, java.util.Collections.frequency(ScreenTexts.of(root), "Mint"));
        // Choosing the skin and then Apply leads to the room choice; choosing a room and Apply
        // again sends the apply request.
        ScreenTexts.tap(ScreenTexts.findByText(root, "Mint"));
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTexts.tap(ScreenTexts.findByText(root, "Apply"));
        waitFor(root, () -> ScreenTexts.findByText(root, "Luna") != null);
        ScreenTexts.tap(ScreenTexts.findByText(root, "Luna"));
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTexts.tap(ScreenTexts.findByText(root, "Apply"));
        // the popup "The skin is applied to the rooms." comes only once the server took the skin
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("success_popup") != null);
    }
}
