/*
 * Flips a boolean state each time it is invoked, and marks the inline constraint set as known
 * dirty.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.compose.runtime.MutableState

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleAction(private val state: MutableState<Boolean>, private val layoutNode: ConstraintSetForInlineDsl) : () -> Unit {
    fun toggle() {
        val boolValue = state.value
        state.value = (!boolValue)
        // This is set on every call, whichever value the state has just taken.
        layoutNode.knownDirty = true
    }

    override fun invoke() = toggle()
}
