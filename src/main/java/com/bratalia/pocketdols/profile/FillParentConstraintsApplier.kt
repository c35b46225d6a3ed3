/*
 * A stateless singleton used as an (e_2) -> Unit that ties the receiver's f anchor to its own
 * d().e() with zero offsets.
 */
package com.bratalia.pocketdols.profile

import e1.e_2
import e1.v_2

/** 부모 기준 constraints 설정 */
object FillParentConstraintsApplier : (e_2) -> Unit {
    fun applyFillConstraints(constrainAs: e_2) {
        v_2.a(constrainAs.f(), constrainAs.d().e(), 0f, 0f, 6, null)
    }
    override fun invoke(constrainAs: e_2) = applyFillConstraints(constrainAs)
}
