/*
 * Serves a group of malls: xApiKey returns the mall key saved in shared preferences and falls back
 * to the group key until one is saved.
 */
package it.quanolio.shopping.factory.strategies.mall_group

import it.quanolio.shopping.util.SharedPrefs

class MallGroup(
    private val mallGroupKey: String
) : MallGroupStrategy {

    override val xApiKey: String
        get() = SharedPrefs.getString(SharedPrefs.Key.MALL_API_KEY) ?: mallGroupKey

    override fun canListMalls(): Boolean = true

    /**
     * Becomes true once selectMallApiKey has stored a key, and from then on xApiKey returns that
     * key instead of mallGroupKey.
     */
    override fun hasSelectedMall(): Boolean = SharedPrefs.getString(SharedPrefs.Key.MALL_API_KEY) != null

    override fun selectMallApiKey(apiKey: String) {
        SharedPrefs.put(SharedPrefs.Key.MALL_API_KEY, apiKey)
    }
}
