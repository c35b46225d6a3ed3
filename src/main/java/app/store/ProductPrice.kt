package app.store

import com.android.billingclient.api.ProductDetails

/** The price Play shows for the product: the first pricing phase of a subscription, or the one-time price. */
fun priceOf(details: ProductDetails): String =
    details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
        ?: details.oneTimePurchaseOfferDetails?.formattedPrice
        ?: ""
