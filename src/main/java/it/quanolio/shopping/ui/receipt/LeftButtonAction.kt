/*
 * Click handler that runs the action stored as the pair's second element.
 */
package it.quanolio.shopping.ui.receipt

internal class LeftButtonAction(private val leftButton: Pair<String, () -> Unit>) :
    () -> Unit {

    override operator fun invoke() {
        leftButton.second()
    }
}
