/*
 * Measure policy that hands both the sizing and the placing of its children to one shared
 * measurer. Each pass reads two state holders so that changes to them trigger a remeasure. It then
 * gets a result from the measurer using the constraints, layout direction, density, children and
 * orientation, and takes the width and height from that result. LayoutBlock later places the same
 * children.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import b1.r_2
import e1.o_2
import e1.z_2

class ContentMeasurePolicy(
    private val itemsCountState: MutableState<*>,
    private val measurer: z_2,
    private val density: o_2,
    private val orientation: Int,
    private val placementAnimatorState: MutableState<*>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // 상태를 읽어 두어 값이 바뀌면 다시 측정되도록 함
        itemsCountState.value
        val result = measurer.i(
            constraints,
            layoutDirection,
            this@ContentMeasurePolicy.density,
            measurables,
            orientation
        )
        placementAnimatorState.value
        // Width and height both come from result, and no alignment lines are reported.
        return layout(
            r_2.g(result),
            r_2.f(result),
            emptyMap(),
            LayoutBlock(measurer, measurables)
        )
    }
}
