package com.bratalia.pocketdols.chat.videochat

import b1.h_2
import e1.D_2
import e1.e_2
import e1.f_2
import e1.v_2

/**
 * 오프셋 제약 조건 설정 클래스
 */
class OffsetConstraints(
    private val ref: f_2
) : (e_2) -> Unit {

    /**
     * 오프셋 제약 조건 메인 구현 로직
     */
    fun applyConstraints(scope: e_2) {
        // Only this call takes an h_2.j(20f) value and 4; the vertical calls pass zeros and 6.
        D_2.a(scope.c(), scope.d().c(), h_2.j(20f), 0.0f, 4, null)

        // 세로 위치는 레퍼런스 기준으로 맞춤
        v_2.a(
            scope.f(),
            ref.e(),
            0.0f,
            0.0f,
            6,
            null
        )

        // This pairs scope.a() with ref.b(), after scope.f() with ref.e().
        v_2.a(
            scope.a(),
            ref.b(),
            0.0f,
            0.0f,
            6,
            null
        )
    }

    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }
}
