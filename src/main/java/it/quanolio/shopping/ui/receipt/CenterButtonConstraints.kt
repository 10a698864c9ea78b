/*
 * Constraint block that links all four edges of an element to its parent, centering it
 * horizontally and vertically.
 */
package it.quanolio.shopping.ui.receipt

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterButtonConstraints : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
