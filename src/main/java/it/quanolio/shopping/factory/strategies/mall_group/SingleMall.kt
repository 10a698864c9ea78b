/*
 * Ties the app to one mall: the key given at construction is always used, and selection requests
 * are ignored.
 */
package it.quanolio.shopping.factory.strategies.mall_group

class SingleMall(
    private val apiKey: String
) : MallGroupStrategy {

    /**
     * The argument shadows the apiKey property and is discarded, so xApiKey never changes.
     */
    override fun selectMallApiKey(apiKey: String) = Unit

    override val xApiKey: String
        get() = apiKey

    override fun canListMalls(): Boolean = false
    override fun hasSelectedMall(): Boolean = true
}
