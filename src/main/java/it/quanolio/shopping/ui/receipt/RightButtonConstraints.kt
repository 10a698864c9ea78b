/*
 * Constraint block for the right button: it matches the center button's top and bottom and lies
 * between the center button's end and the parent's end edge.
 */
package it.quanolio.shopping.ui.receipt

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class RightButtonConstraints(private val centerButton: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(centerButton.top)
            bottom.linkTo(centerButton.bottom)
            start.linkTo(centerButton.end)
            end.linkTo(parent.end)
        }
    }
}
