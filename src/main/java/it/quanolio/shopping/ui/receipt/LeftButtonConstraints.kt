/*
 * Constraint block for the left button: it matches the center button's top and bottom and lies
 * between the parent's start and the center button's start edge.
 */
package it.quanolio.shopping.ui.receipt

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LeftButtonConstraints(private val centerButton: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(centerButton.top)
            bottom.linkTo(centerButton.bottom)
            start.linkTo(parent.start)
            end.linkTo(centerButton.start)
        }
    }
}
