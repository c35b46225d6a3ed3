/*
 * Chains items horizontally: each item's start links to the end of the item before it, or to the
 * parent for the first.
 */
package app.views.compose

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import java.util.ArrayList

internal class ConstrainPreviousItem(
    private val index: Int,
    private val refs: ArrayList<ConstrainedLayoutReference>,
    private val margin: Dp,
) : (ConstrainScope) -> Unit {
    fun constrainToPrevious(constrain: ConstrainScope) {
        // Index 0 has no predecessor, so refs[index - 1] would be out of range.
        if (index == 0) {
            constrain.start.linkTo(constrain.parent.start)
        } else {
            constrain.start.linkTo(refs[index - 1].end, margin = margin)
        }
    }

    override fun invoke(constrain: ConstrainScope) {
        constrainToPrevious(constrain)
    }
}
