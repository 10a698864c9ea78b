/*
 * Supplies the profile settings buttons with data and actions: the organization name, the local
 * guest's email, profile strategy flags, analytics click events, and remote calls for archive
 * requests, deletion text and guest deletion. Dependencies are injected lazily through Koin, so
 * each is resolved on first use rather than at construction. Rx calls hand back a Single or
 * Completable without subscribing, so the caller decides scheduling and subscription. No state is
 * kept between calls apart from the injected references.
 */
package it.quanolio.shopping.ui.more.settings.buttons

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.RequestDataArchiveMode
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileButtonsInteractor : BaseRxInteractor(), ProfileButtonsContract.Interactor, KoinComponent {

    private val api: IQuanolioApi by inject()
    private val authFacadeAdapter: IAuthFacadeAdapter by inject()
    private val getString: IGetStringUseCase by inject()
    private val organizationRepository: IOrganizationRepository by inject()
    private val consumerApi: ConsumerApi by inject()
    private val guestRepo: IGuestRepository by inject()

    /**
     * Falls back to the app_name resource when there is no organization or it has no name.
     */
    override fun getOrgName(): String {
        return organizationRepository.organization?.name
                ?: QuanolioApplication.appContext.getString(R.string.app_name)
    }

    /**
     * Resolves the delete label through the injected string use case, which is called as a
     * function.
     */
    override fun getConfirmationString(): String = getString(R.string.delete)

    override fun logDeleteProfileClicked() {
        Events.simpleEvent(AnalyticsEvent.TypeEnum.CLICKED_DELETE_PROFILE)
    }

    override fun logRequestArchiveClicked() {
        Events.simpleEvent(AnalyticsEvent.TypeEnum.CLICKED_REQUEST_ARCHIVE)
    }

    override fun logRequestArchiveSend() {
        Events.simpleEvent(AnalyticsEvent.TypeEnum.CLICKED_REQUEST_ARCHIVE_SEND)
    }

    /**
     * Null when no local guest is stored.
     */
    override fun getUserEmail() = guestRepo.localGuest?.email

    /**
     * Read from the app-wide strategies singleton on every call, so no value is cached here.
     */
    override fun getDataArchiveRequestMode(): RequestDataArchiveMode = AppStrategiesFactory.getInstance().profileSettings.dataArchiveMode

    override fun requestAutoProfileArchive() = consumerApi.profileArchive()

    /**
     * Emits only the text field of the remote response, and any request error reaches the
     * subscriber.
     */
    override fun getProfileDeleteDialogMessageRemote(): Single<String> = consumerApi.profileDeleteText.map { it.text }

    override fun getShouldLoadDeletionText(): Boolean  =  AppStrategiesFactory.getInstance().profileSettings.loadDeletionText

    /**
     * The auth adapter handles both logging out and restarting the app.
     */
    override fun signOut() {
        authFacadeAdapter.logOutAndRestart()
    }

    override fun deleteProfile(): Completable  = api.deleteGuest()

}
