/*
 * Supplies the mall info header's data. Today's weekday comes from Calendar, the opening hours
 * from the use case, the visit-us cards from the card factory, and the parking and sign-in flags
 * from the parking strategy and the auth adapter. Every getter calls through again on each access,
 * so each read of openingHours or visitUsCardConfigs yields a fresh Single from its source.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.domain.common.usecase.IGetOpeningHoursUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.parking.ParkingStrategy
import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.factory.IVisitUsCardsFactory
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar

class MallInfoInteractor : BaseRxInteractor(), MallInfoContract.Interactor, KoinComponent {

    private val getOpeningHours: IGetOpeningHoursUseCase by inject()
    private val visitUsCardsFactory: IVisitUsCardsFactory by inject()
    private val eventsLogger: IEventsLogger by inject()
    private val authFacadeAdapter: IAuthFacadeAdapter by inject()

    /**
     * Looked up on each access, so the strategy currently on the factory instance is the one used.
     */
    private val parkingStrategy: ParkingStrategy
        get() = AppStrategiesFactory.instance.parkingStrategy

    /** The day of the week (Calendar.SUNDAY..SATURDAY) of now. */
    override val today: Int
        get() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

    override val openingHours: Single<List<OpeningHoursModel>>
        get() = getOpeningHours()

    override val visitUsCardConfigs: Single<List<CardConfig>>
        get() = visitUsCardsFactory.makeItems()

    override fun logParkingButtonClicked() {
        eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_PARKING_BUTTON)
    }

    /** Whether the mall offers parking information, which the opening hours card shows beside. */
    override fun hasParking(): Boolean = parkingStrategy.shouldDisplayParkingButton()

    /**
     * Same answer as hasParking, since both end in the strategy's shouldDisplayParkingButton.
     */
    override fun shouldDisplayParkingButton(): Boolean = hasParking()

    /** Parking asks a signed-out guest to sign in first when the strategy protects it. */
    override fun shouldRequireLogin(): Boolean =
        parkingStrategy.isLoginProtected && !authFacadeAdapter.isLoggedIn()
}
