/*
 * Placement step for ContentMeasurePolicy: passes the placement scope and the already measured
 * children to the same measurer.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import e1.z_2

class LayoutBlock(
    private val measurer: z_2,
    private val measurables: List<Measurable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(p1: Placeable.PlacementScope) {
        measurer.h(p1, measurables)
    }
}
