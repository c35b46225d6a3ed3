/*
 * Acts as an (e_2) -> Unit that ties only the f anchor to the reference's b. The e and c anchors
 * are tied to the receiver's own d(), and j is set from s_2.a.b().
 */
package com.bratalia.pocketdols.profile

import e1.D_2
import e1.e_2
import e1.f_2
import e1.s_2
import e1.v_2

/** 참조 요소 아래에 부모 기준으로 배치하는 constraints 설정 */
class EndConstraintsApplier(
    private val reference: f_2
) : (e_2) -> Unit {
    fun applyEndConstraints(constrainAs: e_2) {
        v_2.a(constrainAs.f(), reference.b(), 0f, 0f, 6, null)
        D_2.a(constrainAs.e(), constrainAs.d().d(), 0f, 0f, 6, null)
        D_2.a(constrainAs.c(), constrainAs.d().c(), 0f, 0f, 6, null)
        constrainAs.j(s_2.a.b())
    }
    override fun invoke(constrainAs: e_2) = applyEndConstraints(constrainAs)
}
