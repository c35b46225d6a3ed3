/*
 * Starts a billing connection of type "subscription" for the stored subscription when the dialog
 * is confirmed. Nothing happens if paymentManager() returns null or the dialog is cancelled.
 */
package com.bratalia.pocketdols.activity

import app.bottomsheet.DialogCallback

internal class SubscriptionCallback(
    private val activity: ActSearchGroupJC,
    private val subscription: String
) : DialogCallback() {
    override fun onConfirm() {
        activity.paymentManager()
            ?.startBillingConnection("subscription", subscription)
    }

    override fun onCancel() = Unit
}
