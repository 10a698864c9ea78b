/*
 * Supplies the opening hours through the cache manager under the opening-hours key with a one-hour
 * expiration, handing it the consumer API call to use as the source.
 */
package it.quanolio.shopping.domain.common.usecase

import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.model.OpeningHoursModel
import java.util.concurrent.TimeUnit

class GetOpeningHoursUseCase(
    private val cacheManager: ICacheManager,
    private val consumerApi: ConsumerApi
) : IGetOpeningHoursUseCase {

    override fun invoke(): Single<List<OpeningHoursModel>> {
        // Gson needs the full generic type, a List of OpeningHoursModel, to read the cached list
        // back; the anonymous TypeToken subclass keeps it at runtime.
        val typeToken = object : TypeToken<List<OpeningHoursModel>>() {}.type
        return cacheManager.getCachedData(
            KeyTag.OPENING_HOURS,
            "opening_hours",
            typeToken,
            ExpirationTime(1, TimeUnit.HOURS)
        ) {
            // Given as a trailing lambda, so the cache manager decides whether the API is actually
            // called.
            consumerApi.openingHours
        }
    }

}
