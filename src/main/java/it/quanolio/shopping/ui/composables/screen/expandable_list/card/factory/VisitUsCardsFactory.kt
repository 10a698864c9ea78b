/*
 * Builds card configurations from opening-hours data and the organization's location. Each
 * opening-hours model becomes one collapsed clock card, and the organization's coordinates and
 * address become an optional map card. makeItems waits for the opening-hours Single, then builds
 * the map card and merges it in with addIfNotNull.
 */
package it.quanolio.shopping.ui.composables.screen.expandable_list.card.factory

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.usecase.IGetOpeningHoursUseCase
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigMap
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfigOpeningHours
import it.quanolio.shopping.util.widgets.addIfNotNull

class VisitUsCardsFactory(
    private val getOpeningHours: IGetOpeningHoursUseCase,
    private val organizationRepository: IOrganizationRepository,
    private val getString: IGetStringUseCase
) : IVisitUsCardsFactory {

    /**
     * Returns null when the repository has no organization. Otherwise runCatching turns the
     * exception from a null latitude, longitude or address, or any other failure while building,
     * into null.
     */
    private fun makeMapCard(): CardConfigMap? {
        return organizationRepository
            .getOrganization()
            ?.let {
                // Missing coordinates or address yield no map card
                kotlin.runCatching {
                    CardConfigMap(
                        iconRes = R.drawable.store_list_location_pin,
                        titleText = getString(R.string.find_your_way_to_us),
                        isOpened = false,
                        position = LatLng(it.latitude!!, it.longitude!!),
                        address = it.address!!
                    )
                }.getOrNull()
            }
    }

    /**
     * Makes one card per model, with each day as a line such as "Mon: 9-18". isTodayOpened takes
     * the last day's time, so an empty days list makes last() throw.
     */
    private fun mapToOpeningHoursConfigCard(openingHours: List<OpeningHoursModel>): List<CardConfig> {
        return openingHours.map { model ->
            CardConfigOpeningHours(
                iconRes = R.drawable.clock,
                titleText = model.name,
                isOpened = false,
                openingHoursList = model.days.map { "${it.name}: ${it.time}" },
                isTodayOpened = model.days.last().time,
                note = model.note.orEmpty()
            )
        }
    }

    /**
     * makeMapCard runs inside map, so the organization is read only once opening hours arrive, and
     * an exception thrown while mapping becomes the returned Single's error.
     */
    override fun makeItems(): Single<List<CardConfig>> {
        return getOpeningHours()
            .map { openingHours ->
                addIfNotNull(
                    mapToOpeningHoursConfigCard(openingHours),
                    makeMapCard()
                )
            }
    }
}
