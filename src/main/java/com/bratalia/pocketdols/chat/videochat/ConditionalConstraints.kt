package com.bratalia.pocketdols.chat.videochat

import e1.D_2
import e1.e_2
import e1.f_2
import e1.v_2

/**
 * 조건부 제약 조건 설정 클래스
 * 화면 방향에 따라 동작이 달라지는 제약 조건을 처리
 */
class ConditionalConstraints(
    private val menu: VideoMenuJC,
    private val firstRef: f_2,
    private val secondRef: f_2
) : (e_2) -> Unit {
    
    /**
     * 조건부 제약 조건 메인 구현 로직
     */
    fun applyConstraints(scope: e_2) {
        // 화면 방향이 세로이면
        if (VideoMenuJC.readPortrait(menu)) {
            // Portrait anchors to firstRef. Otherwise the item takes the same anchor as
            // FillConstraints.
            D_2.a(scope.c(), firstRef.d(), 0.0f, 0.0f, 6, null)
        }
        // 그 외
        else {
            D_2.a(scope.c(), scope.d().c(), 0.0f, 0.0f, 6, null)
        }

        // The vertical calls run in both orientations, always against secondRef.
        v_2.a(scope.f(), secondRef.e(), 0.0f, 0.0f, 6, null)

        v_2.a(scope.a(), secondRef.b(), 0.0f, 0.0f, 6, null)
    }

    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }
}
