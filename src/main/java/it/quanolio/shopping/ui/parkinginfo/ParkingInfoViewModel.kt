/*
 * Drives the parking info screen: on creation and on every refresh or retry, it fetches the
 * parking info and then the dynamic profile fields, keeps the license plate field, and publishes
 * one new ParkingInfoState through uiState. Loading and error dialogs come from the delegated
 * LoadingErrorDialogDelegate, and the error dialog's Positive button runs the same load again. The
 * button only navigates after a load has found the plate field, which it sends on as JSON.
 */
package it.quanolio.shopping.ui.parkinginfo

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.factory.strategies.parking.ParkingInfoStrategy
import it.quanolio.shopping.repository.IDemographicsRepository
import it.quanolio.shopping.ui.dialogs.ILoadingErrorDialogDelegate
import it.quanolio.shopping.ui.dialogs.LoadingErrorDialogDelegate
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.launchSafe
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.rx2.await

/**
 * Loads the guest's parking info (an active parking with time left and price, or the registered
 * license plate) and the license plate profile field, which the button opens for editing.
 */
class ParkingInfoViewModel(
    val strings: ParkingInfoStrategy.Strings,
    private val demographicsRepository: IDemographicsRepository,
    private val consumerApi: ConsumerApi,
    private val eventsLogger: IEventsLogger,
    private val gson: Gson,
) : NavigationViewModel<ParkingInfoDestinations>(),
    ILoadingErrorDialogDelegate by LoadingErrorDialogDelegate() {

    /**
     * Each load replaces the whole state instead of copying the previous one, so any field not set
     * in loadParkingInfo falls back to ParkingInfoState's constructor defaults.
     */
    private val _uiState = MutableStateFlow(ParkingInfoState())
    val uiState: StateFlow<ParkingInfoState> = _uiState.asStateFlow()

    /** The profile field holding the plate; null when the mall asks for none. */
    private var licensePlateField: DynamicField? = null

    init {
        loadParkingInfo()
    }

    /**
     * Both requests run one after the other in one coroutine. If either throws, the block stops
     * before licensePlateField and the state are touched, and the failure goes to showErrorDialog,
     * the handler passed to launchSafe.
     */
    private fun loadParkingInfo() {
        showLoading()
        viewModelScope.launchSafe(onErrorMessage = ::showErrorDialog) {
            val parkingInfo = consumerApi.parkingInfo().await()
            val field = demographicsRepository.getDynamicDemographics().await()
                .firstOrNull { it.key == LICENSE_PLATE_KEY }
            licensePlateField = field
            // Example: a plate field with no active parking gives a visible button labelled
            // "License plate". When hasData is false, parkingInfo is null and the empty text is
            // set instead.
            _uiState.value = ParkingInfoState(
                // While a parking is running the plate can't be changed.
                showButton = field != null && parkingInfo.active == null,
                buttonText = field?.let { fieldLabel(it) }.orEmpty(),
                emptyText = if (parkingInfo.hasData) null else L10n(strings.empty),
                parkingInfo = parkingInfo.takeIf { it.hasData },
            )
            dismissLoading()
        }
    }

    fun onViewEvent(event: ParkingInfoUiEvent) {
        when (event) {
            ParkingInfoUiEvent.ButtonClicked -> {
                // Does nothing before a successful load, or when the profile fields have no plate
                // field.
                val field = licensePlateField ?: return
                eventsLogger.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_PARKING_BUTTON)
                // The field travels as its Gson JSON, built with an explicit DynamicField type
                // token.
                emitNavigationEvent(
                    ParkingInfoDestinations.AddLicensePlate(
                        dynamicField = gson.toJson(field, object : TypeToken<DynamicField>() {}.type),
                        screenEnum = AnalyticsEvent.ScreenEnum.HOME,
                    )
                )
            }

            is ParkingInfoUiEvent.DialogButtonClicked -> when (event.dialogButtonType) {
                DialogButtonType.Positive -> {
                    // The old dialog is closed first, so the reload starts with no dialog showing;
                    // a new failure opens a fresh one.
                    dismissErrorDialog()
                    loadParkingInfo()
                }

                // dialogType is not checked, so every dialog's buttons get this handling; other
                // button types are ignored.
                DialogButtonType.Negative -> emitNavigationEvent(ParkingInfoDestinations.Close)
                else -> Unit
            }

            ParkingInfoUiEvent.Refresh -> loadParkingInfo()
        }
    }

    /** The field's label as the profile screens show it: "license_plate" -> "License plate". */
    private fun fieldLabel(field: DynamicField): String =
        field.key.replace('_', ' ').replaceFirstChar { it.titlecase() }

    /**
     * Compared exactly against each field's key, and the first match wins.
     */
    companion object {
        const val LICENSE_PLATE_KEY = "license_plate"
    }
}
