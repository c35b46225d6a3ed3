/*
 * Ties the receiver's e and c anchors to its own d() with zero offsets. It ties f to reference.b()
 * with h_2.j(-50f) and flag 4.
 */
package com.bratalia.pocketdols.profile

import b1.h_2
import e1.D_2
import e1.e_2
import e1.f_2
import e1.v_2

/** 오프셋 배치 constraints 설정 */
class OffsetConstraintsApplier(
    private val reference: f_2
) : (e_2) -> Unit {
    fun applyOffsetConstraints(constrainAs: e_2) {
        D_2.a(constrainAs.e(), constrainAs.d().d(), 0f, 0f, 6, null)
        D_2.a(constrainAs.c(), constrainAs.d().c(), 0f, 0f, 6, null)
        v_2.a(constrainAs.f(), reference.b(), h_2.j(-50f), 0f, 4, null)
    }
    override fun invoke(constrainAs: e_2) = applyOffsetConstraints(constrainAs)
}
