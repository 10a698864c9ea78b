/*
 * Backs the home header with injected collaborators. The organization repository gives the mall
 * name, the app strategies' mall group strategy says whether malls can be listed, and the events
 * logger records the select-mall and search clicks. The Koin dependencies are injected lazily on
 * first use.
 */
package it.quanolio.shopping.ui.home.top.content_header

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeContentHeaderInteractor : BaseRxInteractor(), HomeContentHeaderContract.Interactor, KoinComponent {

    private val organizationRepository: IOrganizationRepository by inject()
    private val eventsLogger: IEventsLogger by inject()

    /** Empty until the organization has been fetched. */
    override val currentMallName: String
        get() = organizationRepository.getOrganization()?.name.orEmpty()

    /**
     * Reads the strategy from the factory singleton on every call; nothing is cached here.
     */
    override fun canListMalls(): Boolean = AppStrategiesFactory.instance.mallGroupStrategy.canListMalls()

    override fun logSelectMallClick() = eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_SELECT_MALL)

    override fun logSearchClick(screen: AnalyticsEvent.ScreenEnum) = eventsLogger.logSearchClicked(screen)
}
