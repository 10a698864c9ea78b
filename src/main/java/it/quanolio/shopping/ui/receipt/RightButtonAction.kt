/*
 * Click handler that runs the right button's action, the pair's second element.
 */
package it.quanolio.shopping.ui.receipt

internal class RightButtonAction(private val rightButton: Pair<String, () -> Unit>) :
    () -> Unit {

    override operator fun invoke() {
        rightButton.second()
    }
}
