/*
 * Keeps the current guest in a BehaviorSubject backed by a long-lived cache entry, and wraps the
 * guest API calls. setLocalGuest is the write path used by refreshGuest and updateThirdPartyData:
 * it emits to observers, then caches. Reads check the subject first, then the cache.
 */
package it.quanolio.shopping.repository

import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.auth.SignUpCredentials
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.manager.cache.CacheData
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import java.util.concurrent.TimeUnit

class GuestRepository(
    private val api: IQuanolioApi,
    private val cacheManager: ICacheManager
) : IGuestRepository {
    companion object {
        private const val GUEST_CACHE_KEY = "guest_cache_key"
    }

    /**
     * Empty until setLocalGuest runs or a subscription seeds it from the cache.
     */
    private val currentGuest = BehaviorSubject.create<Guest>()

    /**
     * The cache read uses a 9999-day expiration and accepts Expired entries, so any stored guest
     * is returned. It returns null only when neither memory nor cache holds one; a cache hit is
     * not pushed into the subject here.
     */
    override fun getLocalGuest(): Guest? {
        if (currentGuest.value != null) {
            return currentGuest.value
        }
        val type = object : TypeToken<Guest>() {}.type
        val response = cacheManager.getCachedData<Guest>(
            key = GUEST_CACHE_KEY,
            typeOfT = type,
            expirationTime = ExpirationTime(time = 9999, timeUnit = TimeUnit.DAYS),
        )
        return when (response) {
            is CacheData.Fresh -> response.data
            is CacheData.Expired -> response.data
            is CacheData.NoData -> null
        }
    }

    override fun setLocalGuest(guest: Guest) {
        emitGuestUpdate(guest)
        cacheManager.cacheData(
            tag = KeyTag.NO_TAG,
            key = GUEST_CACHE_KEY,
            data = guest,
        )
    }

    override fun observeGuest(): Observable<Guest> {
        return currentGuest
            .doOnSubscribe {
                val local = getLocalGuest()
                if (!currentGuest.hasValue() && local != null) {
                    emitGuestUpdate(local)
                }
            }
    }

    /**
     * Storing through setLocalGuest also emits the fetched guest to every observer.
     */
    override fun refreshGuest(): Single<Guest> {
        return api.getCurrentGuest().doOnSuccess { guest -> setLocalGuest(guest) }
    }

    override fun updateThirdPartyData(
        allowThirdPartyData: Boolean?,
        allowProfiling: Boolean?
    ): Single<Guest?> {
        // With nothing to send, it returns the local guest without a network call, which may be
        // null.
        if (allowThirdPartyData == null && allowProfiling == null) {
            return Single.just(getLocalGuest())
        }
        // Null flags are dropped so only the given ones are sent, e.g. (true, null) sends only
        // allow_third_party_data=true; the !! only sees non-null values after the filter.
        val map = mapOf(
            "allow_third_party_data" to allowThirdPartyData,
            "allow_profiling" to allowProfiling
        ).filter { it.value != null }.mapValues { it.value!! }

        // subscribeOn moves the subscription, and so the API call, onto the io scheduler.
        return api.updateGuestProperties(map)
            .subscribeOn(Schedulers.io())
            .flatMap<Guest?> {
                // Only the third-party flag is mirrored into the cached guest
                val updated = getLocalGuest()?.let { guest ->
                    allowThirdPartyData?.let { guest.copy(allowThirdPartyData = it) } ?: guest
                }
                // When no guest is stored, the full guest is fetched from the API instead of being
                // built locally.
                if (updated != null) Single.just(updated) else refreshGuest()
            }
            .doOnSuccess { updatedGuest -> setLocalGuest(updatedGuest!!) }
    }

    private fun emitGuestUpdate(guest: Guest) {
        currentGuest.onNext(guest)
    }

    /**
     * Returns the API result without writing it to the subject or the cache; createGuest below
     * does the same.
     */
    override fun createAnonymousGuest(): Single<Guest> {
        return api.createAnonymousGuest()
    }

    override fun createGuest(credentials: SignUpCredentials): Single<Guest> {
        return api.createGuest(credentials)
    }
}
