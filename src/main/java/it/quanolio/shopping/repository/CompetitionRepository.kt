/*
 * Loads a competition list through the cache manager, keyed by its data URL under the see-all
 * competitions tag with a one-hour expiry. The Quanolio API is called only when the cache needs
 * fresh data. Joining a competition goes straight to the consumer API, returns a guest and does
 * not touch any cache.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import java.util.concurrent.TimeUnit

/**
 * See [ICompetitionRepository] interface.
 */
internal class CompetitionRepository(
    private val quanolioApi: IQuanolioApi,
    private val consumerApi: ConsumerApi,
    private val cacheManager: ICacheManager,
) : ICompetitionRepository {

    override fun getCompetitions(dataUrl: String): Single<List<RowItem.Competition>> {
        // A new Gson type token is built on each call so the cache can read back the generic list.
        val type = object : TypeToken<List<RowItem.Competition>>() {}.type
        return cacheManager.getCachedData<List<RowItem.Competition>>(
            KeyTag.SEE_ALL_COMPETITIONS,
            dataUrl,
            type,
            ExpirationTime(1, TimeUnit.HOURS)
        ) { quanolioApi.getAllListCompetitions(dataUrl) }
    }

    /**
     * The id is sent as the only entry of the request map.
     */
    override fun participate(id: Int): Single<Guest> =
        consumerApi.participateCompetition(mapOf("id" to id))
}
