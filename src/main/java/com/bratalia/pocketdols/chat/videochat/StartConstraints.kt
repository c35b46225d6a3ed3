package com.bratalia.pocketdols.chat.videochat

import b1.h_2
import e1.D_2
import e1.e_2
import e1.f_2
import e1.v_2

/**
 * 시작 위치 제약 조건을 설정하는 클래스
 * 아이템 컨스타인 배치 설정
 */
class StartConstraints(
    private val ref: f_2
) : (e_2) -> Unit {

    /**
     * 시작 위치 제약 조건 메인 구현 로직
     */
    fun applyConstraints(scope: e_2) {
        // 레퍼런스 기준으로 가로 위치 맞춤
        D_2.a(scope.e(), ref.d(), 0.0f, 0.0f, 6, null)

        // Both horizontal calls use ref, pairing scope.e() with ref.d() and scope.c() with
        // ref.c().
        D_2.a(scope.c(), ref.c(), 0.0f, 0.0f, 6, null)

        // 레퍼런스 기준으로 세로 위치를 10dp 여백과 함께 맞춤
        v_2.a(scope.a(), ref.e(), h_2.j(10f), 0.0f, 4, null)
    }

    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }
}
