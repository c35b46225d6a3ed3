/*
 * Names the purchase stages and the int code stored for each in PurchaseRecord.step. applyPurchase
 * and toJsonArray compare these codes numerically, so changing a code changes how records advance.
 */
package app.billing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseStep {
    STEP_CONNECT_START(0),
    STEP_BILLING_START(1),
    STEP_BILLING_SUCCESS(2),
    STEP_CONSUME_START(3),
    STEP_CONSUME_SUCCESS(4),
    STEP_PAYMENT_START(5),
    STEP_PAYMENT_SUCCESS(6),
    STEP_BILLING_PENDING(16),
    STEP_EMPTY_PAYMENT_INFO(1001),
    STEP_ALREADY_OTHER_OWNED(9002);
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int code;
    
    PurchaseStep(int i) {
        this.code = i;
    }
    
    public final int getCode() {
        return this.code;
    }
}
