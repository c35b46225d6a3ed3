/*
 * Base class for subscription step handlers: subclasses must implement handle, and onStateChanged
 * is an optional hook with an empty body.
 */
package purchase;

import app.billing.PurchaseRecord;
import app.billing.PurchaseStep;

public abstract class SubscriptionHandler {
   public abstract boolean handle(GooglePaymentManager subMgr, PurchaseStep step, PurchaseRecord rec);

   public void onStateChanged(GooglePaymentManager subMgr, int stateCode, PurchaseRecord rec) {
      // Does nothing by default.
   }
}
