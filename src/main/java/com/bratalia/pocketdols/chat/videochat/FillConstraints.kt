package com.bratalia.pocketdols.chat.videochat

import e1.D_2
import e1.e_2
import e1.s_2

/**
 * 화면 채우기 제약 조건 설정 클래스
 */
object FillConstraints : (e_2) -> Unit {
    
    /**
     * 화면 채우기 제약 조건 메인 구현 로직
     */
    fun applyConstraints(scope: e_2) {
        // 부모 기준으로 맞춤
        D_2.a(scope.e(), scope.d().d(), 0.0f, 0.0f, 6, null)

        D_2.a(scope.c(), scope.d().c(), 0.0f, 0.0f, 6, null)

        // The object has no refs or state checks, so one shared instance serves every caller.
        scope.j(s_2.a.a())
    }

    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }
}
