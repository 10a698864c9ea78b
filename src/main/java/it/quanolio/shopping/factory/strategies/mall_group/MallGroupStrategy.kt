package it.quanolio.shopping.factory.strategies.mall_group

/**
 * Which mall the app talks to: one fixed mall, or a group the user picks from.
 */
interface MallGroupStrategy {
    /**
     * The key sent as X-Api-Key.
     */
    val xApiKey: String

    fun canListMalls(): Boolean

    fun hasSelectedMall(): Boolean

    fun selectMallApiKey(apiKey: String)
}
