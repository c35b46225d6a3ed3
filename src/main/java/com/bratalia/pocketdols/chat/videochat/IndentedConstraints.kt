/*
 * Invoking this callback pins the scope's c() anchor to scope.d().c() with margin h_2.j(20f), and
 * its f() and a() anchors to ref's e() and b().
 */
package com.bratalia.pocketdols.chat.videochat

import b1.h_2
import e1.D_2
import e1.e_2
import e1.f_2
import e1.v_2

class IndentedConstraints(
    private val ref: f_2
) : (e_2) -> Unit {
    
    /**
     * 들여쓰기된 제약 조건 메인 구현 로직
     */
    fun applyConstraints(scope: e_2) {
        D_2.a(scope.c(), scope.d().c(), h_2.j(20f), 0.0f, 4, null)
        v_2.a(scope.f(), ref.e(), 0.0f, 0.0f, 6, null)
        v_2.a(scope.a(), ref.b(), 0.0f, 0.0f, 6, null)
    }

    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }
}
