/*
 * Ties the receiver's c anchor to reference.c() with h_2.j(12f) and its a anchor to reference.b()
 * with h_2.j(10f), both with flag 4.
 */
package com.bratalia.pocketdols.profile

import b1.h_2
import e1.D_2
import e1.e_2
import e1.f_2
import e1.v_2

/** 참조 요소 기준 여백 constraints 설정 */
class TopConstraintsApplier(
    private val reference: f_2
) : (e_2) -> Unit {
    fun applyTopConstraints(constrainAs: e_2) {
        D_2.a(constrainAs.c(), reference.c(), h_2.j(12f), 0f, 4, null)
        v_2.a(constrainAs.a(), reference.b(), h_2.j(10f), 0f, 4, null)
    }
    override fun invoke(constrainAs: e_2) = applyTopConstraints(constrainAs)
}
