package it.quanolio.shopping.ui.home.top.mall_info.state

import it.quanolio.shopping.model.OpeningHoursModel

/**
 * What the mall info header shows: the opening hours while loading, one set of hours (with the
 * parking or the visit-us button), several sets (behind the opening-hours button) or a failed
 * load.
 */
sealed class MallInfoState {
    object LoadingOpeningHoursState : MallInfoState()

    data class OpeningHoursAndParkingState(val openingHours: OpeningHoursModel) : MallInfoState()

    data class OpeningHoursAndVisitUsState(val openingHours: OpeningHoursModel) : MallInfoState()

    data class MultipleOpeningHoursAndParkingState(val openingHours: List<OpeningHoursModel>) : MallInfoState()

    data class MultipleOpeningHoursState(val openingHours: List<OpeningHoursModel>) : MallInfoState()

    data class ErrorState(val error: Throwable, val hasParking: Boolean) : MallInfoState()
}
