/*
 * Placement lambda that hands the placement of the stored measurables to the Measurer's
 * performLayout within the given scope.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

import androidx.constraintlayout.compose.Measurer

class PlacementBlock(private val layoutPolicy: Measurer, private val measurables: List<Measurable>) : (Placeable.PlacementScope) -> Unit {
    fun placeContent(scope: Placeable.PlacementScope) {
        // with() makes the Measurer the receiver, which performLayout needs as a PlacementScope
        // extension declared inside it.
        with(layoutPolicy) { scope.performLayout(measurables) }
    }

    override fun invoke(scope: Placeable.PlacementScope) = placeContent(scope)
}
