package it.quanolio.shopping.ui.demographics.view.activity

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * What the demographics questionnaire screen reports to its presenter.
 */
sealed class DemographicsEvent : UiEvent {
    object OnCreateCalled : DemographicsEvent()

    /** Next on a page that is not the last; [key] is the page's field. */
    data class NextClicked(val key: String) : DemographicsEvent()

    /** Next (done) on the last page, which sends the answers. */
    data class LastStepNextClicked(val key: String) : DemographicsEvent()

    /** Skip on the page at [currentPosition]; on the last page it sends the answers. */
    data class SkipClicked(val key: String, val currentPosition: Int) : DemographicsEvent()

    /** "Do it later" in the bottom sheet shown for optional questionnaires. */
    object DialogSkipClicked : DemographicsEvent()

    /** Close in the close dialog (or the error dialog of an optional questionnaire). */
    object DialogCloseClicked : DemographicsEvent()
    object BackNavigationClicked : DemographicsEvent()
    object LogOutClicked : DemographicsEvent()
    data class TabSelected(val position: Int) : DemographicsEvent()

    /** Try again in the error dialog: sends the answers again. */
    object TryAgainClicked : DemographicsEvent()
}
