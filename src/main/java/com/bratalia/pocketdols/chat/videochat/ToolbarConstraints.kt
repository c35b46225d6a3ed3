package com.bratalia.pocketdols.chat.videochat

import e1.D_2
import e1.e_2
import e1.f_2
import e1.v_2

/**
 * 툴바 제약조건 설정 클래스
 */
class ToolbarConstraints(
    private val menu: VideoMenuJC,
    private val firstRef: f_2,
    private val secondRef: f_2,
    private val thirdRef: f_2,
) : (e_2) -> Unit {
    
    /**
     * 툴바 제약 조건 실제 구현 로직
     */
    fun applyConstraints(scope: e_2) {
        // 툴바의 X위치 설정
        // 조건에 해당하지 않으면 X위치는 설정하지 않음
        if (VideoMenuJC.readPortrait(menu) && VideoMenuJC.readMIsPlayer(menu)) {
            // Portrait player menus anchor to firstRef. Landscape player menus match neither
            // branch and get no X anchor here.
            D_2.a(scope.c(), firstRef.d(), 0.0f, 0.0f, 6, null)
        }
        else if (!VideoMenuJC.readMIsPlayer(menu)) {
            // Any non-player menu anchors to secondRef, whatever the orientation.
            D_2.a(scope.c(), secondRef.d(), 0.0f, 0.0f, 6, null)
        }

        // 툴바의 Y위치 설정
        v_2.a(
            scope.f(),
            thirdRef.e(),
            0.0f,
            0.0f,
            6,
            null
        )


        // Both vertical calls use thirdRef in every branch.
        v_2.a(
            scope.a(),
            thirdRef.b(),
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
