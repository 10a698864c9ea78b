/*
 * Click handler that runs the middle button's action, the pair's second element.
 */
package it.quanolio.shopping.ui.receipt

internal class MiddleButtonAction(private val middleButton: Pair<String, () -> Unit>) :
    () -> Unit {

    override operator fun invoke() {
        middleButton.second()
    }
}
