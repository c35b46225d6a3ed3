/*
 * Acts as an (e_2) -> Unit that ties the receiver's e, c and a anchors to the reference's d, c and
 * b, each with 0f, 0f, 6, null. It then sets j from s_2.a.a() and i from s_2.a.d(0.5f).
 */
package com.bratalia.pocketdols.profile

import e1.D_2
import e1.e_2
import e1.f_2
import e1.s_2
import e1.v_2

/** 중앙 정렬 constraints 설정 */
class CenterConstraintsApplier(
    private val reference: f_2
) : (e_2) -> Unit {
    fun applyCenterConstraints(constrainAs: e_2) {
        D_2.a(constrainAs.e(), reference.d(), 0f, 0f, 6, null)
        D_2.a(constrainAs.c(), reference.c(), 0f, 0f, 6, null)
        v_2.a(constrainAs.a(), reference.b(), 0f, 0f, 6, null)
        constrainAs.j(s_2.a.a())
        constrainAs.i(s_2.a.d(0.5f))
    }
    override fun invoke(constrainAs: e_2) = applyCenterConstraints(constrainAs)
}
