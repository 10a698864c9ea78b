/*
 * Backs the sign-in/sign-up screen's contract Interactor by reading demographics and organization
 * data and by running login-time side effects. Each collaborator is pulled from Koin, and each
 * method is a thin adapter over one repository or helper. Results are returned as Rx streams or
 * plain values for the caller to consume.
 */
package it.quanolio.shopping.ui.signup.holder

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.api.model.organization.Organization
import it.quanolio.shopping.factory.strategies.tracking.IAggregateTracker
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.repository.IDemographicsRepository
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.signup.LoginHelpers
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The injected fields are resolved lazily, so Koin must be started before any method first touches
 * them.
 */
class SignInSignUpActivityInteractor : BaseRxInteractor(), SignInSignUpActivityContract.Interactor, KoinComponent {
    private val demographicsRepository: IDemographicsRepository by inject()
    private val organizationRepository: IOrganizationRepository by inject()
    private val storageManager: IStorageManager by inject()
    private val guestRepository: IGuestRepository by inject()
    private val eventLogger: IEventsLogger by inject()
    private val tracker: IAggregateTracker by inject()

    // Emits true when at least one dynamic demographic field has no value yet.
    override fun checkDemographics(): Single<Boolean> {
        // Values are flattened from the map entries and checked for null, so an empty map emits
        // false.
        return demographicsRepository.getDynamicDemographics()
                .map { it.map { entry -> entry.value } }
                .map { it.any { value -> value == null } }
    }

    /**
     * The !! operator throws NullPointerException if the repository holds no organization.
     */
    override fun getOrganization(): Organization = organizationRepository.organization!!

    /**
     * Logs through the static Events helper, not the injected eventLogger.
     */
    override fun logLoggedIn() {
        Events.simpleEvent(AnalyticsEvent.TypeEnum.LOGGED_IN)
    }

    /**
     * All of the work is delegated to LoginHelpers, which receives the storage, guest, logger and
     * tracker collaborators.
     */
    override fun updateUserDataSharingPreferences(): Completable =
            LoginHelpers.updateUserDataSharingPrefs(storageManager, guestRepository, eventLogger, tracker)
}
