/*
 * Constrains one layout item beside or below a reference item, always stretching it down to the
 * parent's bottom.
 */
package app.views.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

import java.util.ArrayList

internal class ConstrainItemLambda(
    private val first: Boolean,
    private val refs: ArrayList<ConstrainedLayoutReference>,
    private val index: Int,
    private val anchor: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    fun constrainItem(it: ConstrainScope) {
        // When first, the item starts 10dp after refs[index] and shares its top; otherwise it
        // aligns starts and sits 16dp below anchor.
        if (first) {
            it.start.linkTo(refs[index].end, margin = 10.dp)
            it.top.linkTo(refs[index].top)
            it.bottom.linkTo(it.parent.bottom)
        } else {
            it.start.linkTo(refs[index].start)
            it.top.linkTo(anchor, margin = 16.dp)
            it.bottom.linkTo(it.parent.bottom)
        }
        // Fills the height between the chosen top link and the parent bottom.
        it.height = Dimension.fillToConstraints
    }

    override fun invoke(it: ConstrainScope) {
        constrainItem(it)
    }
}
