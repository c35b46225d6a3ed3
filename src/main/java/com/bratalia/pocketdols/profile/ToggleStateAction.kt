/*
 * No-argument action that flips localState and then calls semantics.j(true), so calling it twice
 * restores the original value.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.runtime.MutableState
import e1.o_2

class ToggleStateAction(
    val localState: MutableState<Boolean>,
    val semantics: o_2
) : Function0<Unit> {

    fun toggleState() {
        localState.value = localState.value.not()
        semantics.j(true)
    }

    override fun invoke() = toggleState()
}
