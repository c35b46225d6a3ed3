/*
 * Placement step created by ChildrenMeasurePolicy. It keeps the z_2 and the measurables used for
 * measuring, and when invoked it passes them to m.h with the incoming a0_2.a_2.
 */
package com.bratalia.pocketdols.profile

import F0.a0_2
import e1.z_2
import java.util.List

class PlaceChildrenBlock(
    val m: z_2,
    val children1: List<*>
) : (a0_2.a_2) -> Unit {

    fun placeChildren(placeables: a0_2.a_2) {
        m.h(placeables, children1)
    }

    override fun invoke(p1: a0_2.a_2) = placeChildren(p1)
}
