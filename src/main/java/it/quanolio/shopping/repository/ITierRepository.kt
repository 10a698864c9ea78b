package it.quanolio.shopping.repository

import io.reactivex.Single
import it.quanolio.shopping.ui.tiers.model.TierData

/**
 * The loyalty tiers of the mall.
 */
interface ITierRepository {
    fun getTier(id: Int): Single<TierData?>
    fun getTiers(): Single<List<TierData>>
}
