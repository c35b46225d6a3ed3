/*
 * Singleton constraint lambda with no state: it passes constrainAs.f() and constrainAs.d().e() to
 * v_2.a with both offsets 0.0f, and one instance serves every use.
 */
package com.bratalia.pocketdols.profile

import e1.e_2
import e1.v_2

internal object ParentBottomConstraint : (e_2) -> Unit {
    fun constrainToParent(constrainAs: e_2) {
        v_2.a(constrainAs.f(), constrainAs.d().e(), 0.0f, 0.0f, 6, null)
    }

    override fun invoke(p1: e_2) = constrainToParent(p1)
}
