package com.bratalia.pocketdols.chat.videochat

import b1.h_2
import e1.D_2
import e1.e_2
import e1.f_2
import e1.v_2

/**
 * 종료 위치 제약 조건 설정 클래스
 */
class EndConstraints(
    private val ref: f_2
) : (e_2) -> Unit {

    /**
     * 종료 위치 제약 조건 메인 구현 로직
     */
    fun applyConstraints(scope: e_2) {
        // 레퍼런스 기준으로 가로 위치 맞춤
        D_2.a(scope.e(), ref.d(), 0.0f, 0.0f, 6, null)

        // This matches StartConstraints call for call. The two differ only by the ref passed in.
        D_2.a(scope.c(), ref.c(), 0.0f, 0.0f, 6, null)

        // 레퍼런스 기준으로 세로 위치를 10dp 여백과 함께 맞춤
        v_2.a(scope.a(), ref.e(), h_2.j(10f), 0.0f, 4, null)
    }

    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }
}
