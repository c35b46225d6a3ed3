/*
 * Dialog callback: confirm starts a "subscription" billing connection for value, and cancel does
 * nothing.
 */
package com.bratalia.pocketdols.profile

import app.bottomsheet.DialogCallback

class SubscriptionSetter internal constructor(private val activity: ActArtistProfileJC, val value: String): DialogCallback() {
    override fun onConfirm() {
        activity.billingManager?.startBillingConnection("subscription", value)
    }
    override fun onCancel() { }
}
