/*
 * Serves the mall selector. It lists the malls the API returns, answers whether a mall is
 * selected, switches malls and stores the new mall's key through the mall group strategy, and logs
 * analytics. The Koin dependencies are injected lazily. The strategy is read fresh from the
 * factory singleton on each use.
 */
package it.quanolio.shopping.ui.mall.viper

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Completable
import io.reactivex.Single
import it.quanolio.shopping.api.model.organization.Organization
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.domain.mall_switch.ISwitchMallUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MallSelectorInteractor : BaseRxInteractor(), MallSelectorContract.Interactor, KoinComponent {

    private val api: IQuanolioApi by inject()
    private val switchMall: ISwitchMallUseCase by inject()
    private val organizationRepository: IOrganizationRepository by inject()
    private val eventsLogger: IEventsLogger by inject()

    /**
     * A getter, so each call reads the strategy on the current factory instance.
     */
    private val mallGroupStrategy get() = AppStrategiesFactory.instance.mallGroupStrategy

    /**
     * No endpoint lists the malls of the group: the organizations endpoint is the one that
     * answers the malls the app's key reaches.
     */
    override val malls: Single<List<Organization>>
        get() = api.organizationsGetSingle()

    override fun hasSelectedMall(): Boolean = mallGroupStrategy.hasSelectedMall()

    /**
     * Both checks must pass. If no mall has been chosen yet, this returns false even when the
     * stored organization's id equals mallId.
     */
    override fun isMallSelected(mallId: Int): Boolean =
        mallGroupStrategy.hasSelectedMall() && organizationRepository.getOrganization()?.id == mallId

    /**
     * The id is passed to the use case as a String, e.g. 42 becomes "42". Only on success is the
     * returned key's secret handed to the strategy, and this happens before completion, so the key
     * is stored when subscribers see onComplete. A failure skips the store and reaches the
     * subscriber as an error.
     */
    override fun selectMall(mallId: Int): Completable =
        switchMall(mallId.toString())
            .doOnSuccess { mallGroupStrategy.selectMallApiKey(it.key.secret) }
            .ignoreElement()

    override fun logMallSelected() = eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.SELECTED_MALL)

    override fun logStartView() = eventsLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.MALL_SELECTOR)

    override fun logStopView() = eventsLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.MALL_SELECTOR)
}
