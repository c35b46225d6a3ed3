/*
 * Semantics block that sets the Measurer as the designInfoProvider property of each receiver it is
 * applied to.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class SemanticsApplier(private val policyState: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    fun applySemantics(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = policyState
    }

    /**
     * Kotlin treats this function type as interchangeable with SemanticsPropertyReceiver.() ->
     * Unit, so an instance can be used as a semantics lambda.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) = applySemantics(semantics)
}
