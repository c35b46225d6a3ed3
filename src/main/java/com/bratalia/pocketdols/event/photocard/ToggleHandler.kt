package com.bratalia.pocketdols.event.photocard

import W.r0_2

import e1.o_2

// Flips the remeasure flag and marks the constraint set as dirty.
class ToggleHandler(
    private val flag: r0_2,
    private val scope: o_2
) : Function0<Unit> {

    fun onToggle() {
        // flag must hold a Boolean; a null or any other value makes the cast throw.
        flag.value = !(flag.value as Boolean)
        scope.j(true)
    }

    override fun invoke() {
        Unit.also { onToggle() }
    }
}
