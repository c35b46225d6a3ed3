package com.bratalia.pocketdols.chat.videochat

import W.r1_2
import b1.h_2
import e1.D_2
import e1.e_2
import e1.f_2
import e1.s_2
import e1.v_2

/**
 * 메뉴 아이템 배치 설정 클래스
 */
class MenuItemConstraints(
    private val menu: VideoMenuJC,
    private val firstRef: f_2,
    private val secondRef: f_2,
    private val thirdRef: f_2,
    private val state: r1_2
) : (e_2) -> Unit {
    
    /**
     * 메뉴 아이템 제약 조건 실제 구현 로직
     */
    fun applyConstraints(scope: e_2) {
        // 기본 레이아웃 설정
        D_2.a(scope.e(), scope.d().d(), 0.0f, 0.0f, 6, null)
        
        // 메뉴바 X위치 설정
        // 상태 값에 따라 배치 변경
        if (VideoMenuJC.readStateFlagValue(state)) {
            // A set state flag overrides the orientation and player checks. The item then takes
            // the same anchor as the final fallback.
            D_2.a(scope.c(), scope.d().c(), 0.0f, 0.0f, 6, null)
        }
        // 화면 방향이 세로이면
        else if (VideoMenuJC.readPortrait(menu)) {
            D_2.a(scope.c(), firstRef.d(), 0.0f, 0.0f, 6, null)
        }
        // 앞 분기에서 이미 걸러지므로 실행되지 않는 분기
        else if (VideoMenuJC.readPortrait(menu) && VideoMenuJC.readMIsPlayer(menu)) {
            D_2.a(scope.c(), secondRef.d(), 0.0f, 0.0f, 6, null)
        }
        else if (!VideoMenuJC.readMIsPlayer(menu)) {
            // This is reached only when the flag is clear and the screen is landscape. Non-player
            // menus anchor to thirdRef.
            D_2.a(scope.c(), thirdRef.d(), 0.0f, 0.0f, 6, null)
        }
        // 위 조건에 해당하지 않는다면 Parent 기준으로 맞춤
        else {
            // Here the flag is clear, the screen is landscape and the menu is a player.
            D_2.a(scope.c(), scope.d().c(), 0.0f, 0.0f, 6, null)
        }

        // 메뉴바 Y위치 설정
        v_2.a(scope.a(), scope.d().b(), h_2.j(10f), 0.0f, 4, null)

        scope.j(s_2.a.a())
    }

    /**
     * This lets an instance be passed wherever a constraint lambda is expected.
     */
    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }
}
