package it.quanolio.shopping.ui.tiers.list

/**
 * Receives clicks on the items of [TierListAdapter], by tier id.
 */
interface TierListClickListener {
    fun onTierItemCLicked(tierId: Int)
}
