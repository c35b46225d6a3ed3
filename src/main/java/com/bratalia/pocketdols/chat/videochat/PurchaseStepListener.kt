package com.bratalia.pocketdols.chat.videochat

import app.billing.PurchaseRecord
import app.billing.PurchaseStep
import purchase.GooglePaymentManager
import purchase.SubscriptionHandler

/**
 * VideoMenuJC's billing listener: a paid subscription marks the viewer subscribed, and a pending
 * purchase resets the manager's retry count. Every step returns true.
 */
class PurchaseStepListener(private val menu: VideoMenuJC) : SubscriptionHandler() {
    override fun handle(subMgr: GooglePaymentManager, step: PurchaseStep, rec: PurchaseRecord?): Boolean {
        if (step === PurchaseStep.STEP_BILLING_PENDING) {
            subMgr.resetRetryCount()
        } else if (step === PurchaseStep.STEP_PAYMENT_SUCCESS) {
            menu.subedUser = 1
        }
        return true
    }
}
