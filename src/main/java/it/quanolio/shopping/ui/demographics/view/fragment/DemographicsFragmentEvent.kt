/*
 * Events a questionnaire page sends: ask for its field by key, and mark the start and end of that
 * page's tracking.
 */
package it.quanolio.shopping.ui.demographics.view.fragment

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * key is the demographics field the page shows.
 */
sealed class DemographicsFragmentEvent : UiEvent {
    data class GetDataByFieldKey(val key: String) : DemographicsFragmentEvent()
    data class StartScreenTrackingEvent(val key: String) : DemographicsFragmentEvent()
    data class StopScreenTrackingEvent(val key: String) : DemographicsFragmentEvent()
}
