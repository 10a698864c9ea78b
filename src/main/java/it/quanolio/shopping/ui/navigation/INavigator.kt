package it.quanolio.shopping.ui.navigation

interface INavigator {
    /**
     * Opens directions to the mall at [mallAddress] in the maps app.
     */
    fun openMap(mallAddress: String)

    /**
     * Closes the current screen.
     */
    fun closeView()
}
