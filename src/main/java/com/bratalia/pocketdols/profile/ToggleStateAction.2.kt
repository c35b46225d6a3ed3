package com.bratalia.pocketdols.profile

import W.r0_2
import e1.o_2

class ToggleStateAction(val needsLayout: r0_2<Boolean>, val scope: o_2) : () -> Unit {

    fun toggleState(){
        // The boolean is flipped on every call, even when nothing else changed. scope.j(true) is
        // then called.
        needsLayout.value = !needsLayout.value
        scope.j(true)
    }

    override fun invoke() = toggleState()
}
