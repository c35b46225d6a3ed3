/*
 * Measure policy that has the Measurer measure all children and uses the resulting width and
 * height as this layout's size. Children are then placed through a PlacementBlock that shares the
 * same Measurer and measurables. flags and density are passed to the Measurer unchanged.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

class VideoMenuMeasurePolicy(
    private val leadingState: MutableState<*>,
    private val layoutPolicy: Measurer,
    private val density: ConstraintSetForInlineDsl,
    private val flags: Int,
    private val trailingState: MutableState<*>,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // state reads only register this measure pass as a reader so a change triggers remeasure
        leadingState.value
        // constraints and layoutDirection come from the current measure call, so every remeasure
        // recomputes the size.
        val pxPair = layoutPolicy.performMeasure(constraints, layoutDirection, density, measurables, flags)
        trailingState.value

        // The placement block does not run here; Compose calls it later, in the placement phase,
        // with the same measurables list.
        return layout(pxPair.width, pxPair.height, placementBlock = PlacementBlock(layoutPolicy, measurables))
    }
}
