/*
 * Gets the app's GooglePaymentManager through CApp with a SubscriptionHandler that answers true
 * for every step and records every state code. It then starts a billing connection for the in-app
 * product pocket_100 and polls until a state arrives, expecting exactly one state, 3.
 */
package purchase;

import static org.junit.Assert.assertEquals;

import app.billing.PurchaseRecord;
import app.billing.PurchaseStep;
import com.bratalia.pocketdols.CApp;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app's payment manager, created with the app, against Play Billing: nothing can be bought here. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Test
    public void purchaseReportsBillingUnavailable() throws Exception {
        // A CopyOnWriteArrayList lets states added from another thread be read safely by the
        // polling loop.
        CopyOnWriteArrayList<Integer> states = new CopyOnWriteArrayList<>();
        GooglePaymentManager manager = CApp.Companion.getApp().getOrInitPurchaseManager(new SubscriptionHandler() {
            @Override
            public boolean handle(GooglePaymentManager subMgr, PurchaseStep step, PurchaseRecord rec) {
                return true;
            }

            @Override
            public void onStateChanged(GooglePaymentManager subMgr, int stateCode, PurchaseRecord rec) {
                states.add(stateCode);
            }
        });
        manager.startBillingConnection("inapp", "pocket_100");
        // This runs at most 100 rounds of idling the main looper and sleeping 20 ms, about 2
        // seconds, and stops at the first state.
        for (int i = 0; i < 100 && states.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Comparing the whole list also fails if a second state arrives before this check.
        assertEquals(java.util.Collections.singletonList(3), states); // BillingResponseCode.BILLING_UNAVAILABLE
    }
}
