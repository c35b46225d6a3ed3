/*
 * Implements L_2.b. It passes constraints, layout direction, constraintSet, measurables and
 * optimizationLevel to m.i and builds the result from the returned Long. Placement is handed to a
 * PlaceChildrenBlock that holds the same m and measurables.
 */
package com.bratalia.pocketdols.profile

import F0.L_2
import F0.M_2
import F0.N_2
import W.r0_2
import b1.r_2
import e1.o_2
import e1.z_2
import java.util.List

class ChildrenMeasurePolicy(
    val forceUpdate: r0_2<*>,
    val m: z_2,
    val constraintSet: o_2,
    val optimizationLevel: Int,
    val extraBitSize: r0_2<*>,
) : L_2 {
    override fun b(
        scope: N_2,
        measurables: List<*>,
        constraints: Long
    ): M_2
    {
        forceUpdate.value
        // r_2.g and r_2.f both read this single Long to give the first two arguments of N_2.d1.
        val layoutSize = m.i(
            constraints,
            scope.layoutDirection,
            constraintSet,
            measurables,
            optimizationLevel
        )
        extraBitSize.value

        return N_2.d1(scope,
            r_2.g(layoutSize),
            r_2.f(layoutSize),
            null,
            PlaceChildrenBlock(m, measurables),
            4,
            null)
    }
}
