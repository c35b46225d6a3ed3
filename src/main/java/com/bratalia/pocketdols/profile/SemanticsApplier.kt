/*
 * Semantics callback that passes each received v_2, together with the stored constraintSet, to
 * C_2.a.
 */
package com.bratalia.pocketdols.profile

import M0.v_2
import e1.C_2
import e1.z_2

class SemanticsApplier(
    val constraintSet: z_2
) : Function1<v_2, Unit> {

    fun applySemantics(semantics: v_2) {
        C_2.a(semantics, constraintSet)
    }

    override fun invoke(p1: v_2) = applySemantics(p1)
}
