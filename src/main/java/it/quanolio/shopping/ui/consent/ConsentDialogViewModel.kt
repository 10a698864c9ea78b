/*
 * Drives the consent dialog by keeping its info and accept-button flag in a state flow, which is
 * updated as toggles switch. On accept, it writes the newsletter, data-sharing and profiling
 * choices to storage and then navigates. Cancel and link taps only emit a navigation event and log
 * analytics. Screen start is logged when the view model is built, and screen stop when it is
 * cleared.
 */
package it.quanolio.shopping.ui.consent

import it.quanolio.shopping.api.model.consent.ConsentDialogInfo
import it.quanolio.shopping.api.model.consent.ConsentDialogInfo.Toggle.ToggleType
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class ConsentDialogViewModel(
    private val consentDialogInfo: ConsentDialogInfo,
    private val storageManager: IStorageManager,
    private val eventLogger: IEventsLogger,
) : NavigationViewModel<ConsentDialogDestinations>() {

    /**
     * The initial flag comes from isReady rather than the state's default, so it is true when
     * there are no required toggles or when all of them are already on.
     */
    private val _uiState = MutableStateFlow(
        ConsentDialogState(consentDialogInfo, isReady(consentDialogInfo.toggles))
    )
    val uiState = _uiState.asStateFlow()

    init {
        eventLogger.logScreenStarted(AnalyticsEvent.ScreenEnum.CONSENT)
    }

    /** True when every required toggle is turned on. */
    private fun isReady(toggles: List<ConsentDialogInfo.Toggle>): Boolean =
        toggles.filter { it.type == ToggleType.REQUIRED }.all { it.turnedOn }

    /**
     * Although named for logging, this persists choices: each of three toggle types goes to its
     * own storage key and all other types are skipped. If a type repeats, the last one's value is
     * what stays stored.
     */
    private fun logToggles() {
        _uiState.value.consentDialogInfo.toggles.forEach { toggle ->
            when (toggle.type) {
                ToggleType.NEWSLETTER -> {
                    storageManager.saveBoolean("NEWSLETTER_CONSENT", toggle.turnedOn)
                }
                ToggleType.DATA_SHARING -> {
                    storageManager.saveBoolean("OPT_IN_PREF", toggle.turnedOn)
                }
                ToggleType.PROFILING -> {
                    storageManager.saveBoolean("PROFILING_CONSENT", toggle.turnedOn)
                }
                else -> {}
            }
        }
    }

    /**
     * The choices are stored before the accept navigation is emitted.
     */
    fun acceptClicked() {
        logToggles()
        emitNavigationEvent(ConsentDialogDestinations.AcceptDestination)
    }

    fun cancelClicked() {
        emitNavigationEvent(ConsentDialogDestinations.CancelDestination)
        eventLogger.logDismissedPrivacyDialog()
    }

    override fun onCleared() {
        super.onCleared()
        eventLogger.logScreenStopped(AnalyticsEvent.ScreenEnum.CONSENT)
    }

    /**
     * The passed toggle object is changed in place and then written at index in a copied list, so
     * index must lie within the toggle list's bounds.
     */
    fun onToggleSwitched(toggle: ConsentDialogInfo.Toggle, index: Int, turnedOn: Boolean) {
        _uiState.update { uiState ->
            toggle.turnedOn = turnedOn
            uiState.copy(
                consentDialogInfo = uiState.consentDialogInfo.copy(
                    _toggles = uiState.consentDialogInfo.toggles.toMutableList().apply {
                        this[index] = toggle
                    },
                ),
                acceptButtonActive = isReady(uiState.consentDialogInfo.toggles),
            )
        }
    }

    fun openUrl(buttonName: String, url: String) {
        emitNavigationEvent(ConsentDialogDestinations.BrowserDestination(url))
        eventLogger.logConsentUrlClicked(buttonName, url)
    }
}
