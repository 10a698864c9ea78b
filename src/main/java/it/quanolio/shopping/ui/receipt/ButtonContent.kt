/*
 * Draws three buttons in a ConstraintLayout scope: an image button on the left, a floating action
 * button centered in the parent and an image button on the right. Each side button is aligned
 * vertically with the center one and constrained between it and the parent edge. Each click runs
 * the second element of that button's Pair, while the first element of each side button's Pair is
 * passed to ImageButton as its text. The scope's helpers hash is compared before and after
 * drawing, so onHelpersChanged runs only when this pass changed the helpers.
 */
package it.quanolio.shopping.ui.receipt

import androidx.compose.foundation.clickable
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.theme.getMallColors

class ButtonContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: ReceiptScannerActivity,
    private val leftButton: Pair<String, () -> Unit>,
    private val middleButton: Pair<String, () -> Unit>,
    private val rightButton: Pair<String, () -> Unit>,
) : (Composer, Int) -> Unit {

    @Composable
    override operator fun invoke(composer: Composer, changed: Int) {
        // Read before reset so the check at the end compares against the state left by the
        // previous pass.
        val helpersHashCode = scope.helpersHashCode
        // Clears what the previous pass left in the scope so that createRefs starts fresh on each
        // recomposition.
        scope.reset()
        with(scope) {
            val (leftButtonRef, middleButtonRef, rightButtonRef) = createRefs()

            // The remember calls key on the reference or the Pair, so constraint and click objects
            // are rebuilt only when that key changes.
            activity.ImageButton(
                Modifier
                    .constrainAs(leftButtonRef, remember(middleButtonRef) { LeftButtonConstraints(middleButtonRef) })
                    .clickable(onClick = remember(leftButton) { LeftButtonAction(leftButton) }),
                R.drawable.close_cross,
                leftButton.first,
            )

            FloatingActionButton(
                onClick = remember(middleButton) { MiddleButtonAction(middleButton) },
                modifier = Modifier.constrainAs(middleButtonRef, CenterButtonConstraints),
                backgroundColor = getMallColors().action,
                content = `ComposableSingletons$ReceiptScannerActivityKt`.`lambda-3`,
            )

            activity.ImageButton(
                Modifier
                    .constrainAs(rightButtonRef, remember(middleButtonRef) { RightButtonConstraints(middleButtonRef) })
                    .clickable(onClick = remember(rightButton) { RightButtonAction(rightButton) }),
                R.drawable.repeat_icon,
                rightButton.first,
            )
        }

        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
