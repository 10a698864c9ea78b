package it.quanolio.shopping.ui.signup

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.factory.strategies.tracking.IAggregateTracker
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.model.IdWrapper
import it.quanolio.shopping.repository.ICacheCleaner
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.Keys
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.subscribeSafe
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * The steps shared by every login path (email, phone code, Facebook): carrying over what the
 * anonymous user did, clearing the anonymous home tab, and pushing the followed shops and the
 * data-sharing choices to the logged-in guest.
 */
object LoginHelpers {

    /**
     * Before a login, an anonymous guest that still has to consent (the terms were accepted on
     * the sign-in screen) sends its consent, so the accepted terms go with the guest being logged
     * in. Runs on its own; a failure is only logged.
     */
    fun convertAnonymousUserToGuest(consumerApi: ConsumerApi, guestRepository: IGuestRepository) {
        val anonymousGuest = guestRepository.getLocalGuest() ?: return
        if (!anonymousGuest.shouldConsent) return
        consumerApi.sendConsent()
            .subscribeOn(Schedulers.io())
            .subscribeSafe(
                { Timber.d("Consent sent for guest ${anonymousGuest.id}") },
                { Timber.e(it) },
            )
    }

    /**
     * The home tab showed the anonymous guest's content; it is loaded again for the new session.
     */
    fun clearHomeTabData() {
        KoinJavaComponent.get<ICacheCleaner>(ICacheCleaner::class.java).clearHomeTabCaches()
    }

    /**
     * Gives the logged-in guest the shops followed before the login on top of those the account
     * follows, and keeps, as followed, the shops the server answers with. Nothing is sent without
     * a guest id.
     */
    fun updateSubscriptionsOfLoggedInUser(
        api: IQuanolioApi,
        guestId: Int?,
        shopSubscriptionsManager: IShopSubscriptionsManager,
    ) {
        if (guestId == null) return
        val followed = shopSubscriptionsManager.getSubscribedShops()
        api.guestsIdRelationshipsSubscriptionsGetSingle(guestId)
            .flatMap { account -> api.guestsIdRelationshipsSubscriptionsPutSingle(guestId, (account.map { it.id } + followed).distinct().map { IdWrapper(it) }) }
            .subscribeOn(Schedulers.io())
            .subscribeSafe(
                { shops -> shopSubscriptionsManager.setSubscribedShops(shops.map { it.id }.toSet()) },
                { Timber.e(it) },
            )
    }

    /**
     * Sends the data-sharing and profiling choices made in the consent dialog to the guest. With no
     * choice stored nothing is sent and this completes at once.
     */
    fun updateUserDataSharingPrefs(
        storageManager: IStorageManager,
        guestRepository: IGuestRepository,
        eventLogger: IEventsLogger,
        tracker: IAggregateTracker,
    ): Completable {
        val allowThirdPartyData = storageManager.getBooleanOrNull(Keys.OPT_IN_PREF)
        val allowProfiling = storageManager.getBooleanOrNull(Keys.PROFILING)
        if (allowThirdPartyData == null && allowProfiling == null) return Completable.complete()
        return guestRepository.updateThirdPartyData(allowThirdPartyData, allowProfiling)
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                eventLogger.logSimpleEvent(AnalyticsEvent.TypeEnum.CLICKED_THIRD_PARTY_DATA)
                tracker.guestUpdated()
            }
            .ignoreElement()
    }
}
