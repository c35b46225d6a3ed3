/*
 * Hands each receiver, together with scope, to C_2.a. invoke only forwards to applySemantics.
 */
package com.bratalia.pocketdols.event.photocard

import M0.v_2

import e1.C_2
import e1.z_2

class SemanticsApplier(
    private val scope: z_2
) : Function1<v_2, Unit> {

    fun applySemantics(receiver: v_2) {
        C_2.a(receiver, scope)
    }

    override fun invoke(receiver: v_2) {
        applySemantics(receiver)
    }
}
