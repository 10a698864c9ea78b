/*
 * Backs the data-sharing screen with the guest and organization repositories and the aggregate
 * tracker, each resolved lazily through Koin on first use. It reads the stored consent flag, sends
 * consent updates, and supplies the toggle text from the organization's consent info. It also
 * forwards screen and click analytics to Events.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import io.reactivex.Single
import it.quanolio.shopping.api.model.consent.ConsentDialogInfo
import it.quanolio.shopping.factory.strategies.tracking.IAggregateTracker
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DataSharingInteractor : BaseRxInteractor(), DataSharingContract.Interactor, KoinComponent {
  private val guestRepository: IGuestRepository by inject()
  private val aggregateTracker: IAggregateTracker by inject()
  private val organizationRepository: IOrganizationRepository by inject()

  /**
   * Reads the local guest when called, not when subscribed. With no stored guest, the flag
   * defaults to true.
   */
  override fun isSharingDataEnabled() = Single.just(guestRepository.getLocalGuest()?.allowThirdPartyData ?: true)

  override fun disableTracking() {
    aggregateTracker.stopTracking()
  }

  override fun enableTracking() {
    aggregateTracker.startTracking()
  }

  /**
   * Returns an empty string when any link in the chain is missing or no toggle has the
   * DATA_SHARING type.
   */
  override fun getDataSharingText() =
    organizationRepository.organization
      ?.consentDialogInfo
      ?.toggles?.firstOrNull { it.type == ConsentDialogInfo.Toggle.ToggleType.DATA_SHARING }
      ?.text ?: ""

  override fun startScreenTracking() {
    Events.startView(AnalyticsEvent.ScreenEnum.ALLOW_THIRD_PARTY_DATA)
  }

  override fun stopScreenTracking() {
    Events.stopView(AnalyticsEvent.ScreenEnum.ALLOW_THIRD_PARTY_DATA)
  }

  override fun logClickEvent(enabled: Boolean) {
    Events.clickedThirdPartyData(enabled)
  }

  /**
   * A null result makes requireNotNull throw inside map, so the Single fails instead of emitting.
   */
  override fun sendData(enabled: Boolean) = guestRepository.updateThirdPartyData(enabled).map { requireNotNull(it) }
}
