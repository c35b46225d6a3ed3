/*
 * Wraps a Measurer and its measurables as a placement lambda.
 */
package app.views.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class ApplyLayoutBlock(
    private val layout: Measurer,
    private val refs: List<Measurable>,
) : (Placeable.PlacementScope) -> Unit {
    fun applyLayout(its: Placeable.PlacementScope) {
        // performLayout is a Measurer member extension, so it needs the Measurer in scope.
        with(layout) {
            its.performLayout(refs)
        }
    }

    override fun invoke(its: Placeable.PlacementScope) {
        applyLayout(its)
    }
}
