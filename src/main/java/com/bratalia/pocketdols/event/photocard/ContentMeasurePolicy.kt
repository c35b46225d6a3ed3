/*
 * Sizes the layout with scope.i from the incoming constraints, layout direction, density, children
 * and maxSize. It reports that size through r_2.g and r_2.f.
 */
package com.bratalia.pocketdols.event.photocard

import F0.L_2
import F0.M_2
import F0.N_2
import F0.a0_2

import W.r0_2

import b1.r_2

import e1.o_2
import e1.z_2

// Measures the constraint layout content and places the children afterwards.
class ContentMeasurePolicy(
    private val width: r0_2,
    private val scope: z_2,
    private val density: o_2,
    private val maxSize: Int,
    private val height: r0_2
) : L_2 {

    override fun b(measureScope: N_2, list: List<*>, constraints: Long): M_2 {
        width.value
        // Children are placed later, by scope.h inside the placement lambda, with the same list
        // that was measured here.
        val size: Long = scope.i(constraints, measureScope.layoutDirection, density, list, maxSize)
        height.value
        return N_2.d1(
            measureScope,
            r_2.g(size),
            r_2.f(size),
            null,
            { placementScope: a0_2.a_2 -> scope.h(placementScope, list) },
            4,
            null
        )
    }
}
