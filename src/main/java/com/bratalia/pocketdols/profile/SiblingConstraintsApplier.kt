/*
 * Ties the receiver's a anchor to first.e() with h_2.j(18f) and flag 4. Its e and c anchors go to
 * second's d and c with zeros and 6.
 */
package com.bratalia.pocketdols.profile

import b1.h_2
import e1.D_2
import e1.e_2
import e1.f_2
import e1.v_2

/** 형제 배치 constraints 설정 */
class SiblingConstraintsApplier(
    private val first: f_2,
    private val second: f_2
) : (e_2) -> Unit {
    fun applySiblingConstraints(constrainAs: e_2) {
        v_2.a(constrainAs.a(), first.e(), h_2.j(18f), 0f, 4, null)
        D_2.a(constrainAs.e(), second.d(), 0f, 0f, 6, null)
        D_2.a(constrainAs.c(), second.c(), 0f, 0f, 6, null)
    }
    override fun invoke(constrainAs: e_2) = applySiblingConstraints(constrainAs)
}
