/*
 * Backs the actions modal's Interactor by forwarding each question to an injected repository,
 * checker or manager, or to the AppStrategiesFactory singleton. Analytics goes two ways: the
 * check-in and points-info events go through eventsFacade.logClickEvent with only a type, while
 * trigger and scan-code clicks go through the static Events helper with a screen. The Bluetooth
 * check-in methods all forward to the same checkInManager, so results from observeCheckIns follow
 * its startScanning and stopScanning calls.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import android.os.Build

import io.reactivex.Observable

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.shopping.api.model.organization.Organization
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager
import it.quanolio.shopping.monitoring.RegionCheckInResult
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.home.check_in.ILocationPermissionsChecker
import it.quanolio.shopping.ui.home.check_in.actions.TriggerType
import it.quanolio.shopping.ui.tiers.hasTier
import it.quanolio.shopping.util.Permission
import it.quanolio.shopping.util.bluetooth.IBluetoothManager
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.events.model.Events

class ActionsModalInteractor : BaseRxInteractor(), ActionsModalContract.Interactor, KoinComponent {

    /**
     * Koin's inject() resolves the dependency on first access, so a missing definition fails at
     * that call and not when the interactor is built.
     */
    private val eventsFacade: IEventsLogger by inject()
    private val locationPermissionsChecker: ILocationPermissionsChecker by inject()
    private val checkInManager: IBluetoothCheckInManager by inject()
    private val bluetoothManager: IBluetoothManager by inject()
    private val organizationRepository: IOrganizationRepository by inject()
    private val guestRepository: IGuestRepository by inject()
    private val authFacade: IAuthFacadeAdapter by inject()

    /**
     * Always true, whatever the organization or guest.
     */
    override fun isSupportLoyalty(): Boolean = true

    /**
     * Bluetooth is only asked to turn on when it is off, so calling this again while it is on does
     * nothing.
     */
    override fun enableBluetooth() {
        if (!bluetoothManager.isBluetoothEnabled()) {
            bluetoothManager.enableBluetooth()
        }
    }

    /**
     * Read from the app strategies singleton rather than an injected service.
     */
    override fun getAllLocationPermissionsList(): List<Permission> =
        AppStrategiesFactory
            .getInstance()
            .permissionsStrategy
            .locationPermissions

    /**
     * Null when the repository holds no organization.
     */
    private fun getOrg(): Organization? = organizationRepository.organization

    override fun hasWallet(): Boolean =
        AppStrategiesFactory
            .getInstance()
            .shouldShowWallet

    override fun hasTiers(): Boolean {
        // With no locally stored guest there is no tier to check, so the answer is false.
        val guest = guestRepository.localGuest ?: return false
        return guest.hasTier()
    }

    override fun isSignedIn() = authFacade.isLoggedIn()

    /**
     * With no organization the answer is false.
     */
    override fun isQREnabled(): Boolean = getOrg()?.hasQrCodes ?: false

    override fun logClickedActionTrigger(
        actionTriggerType: TriggerType,
        actionTriggerTitle: String,
        screen: AnalyticsEvent.ScreenEnum
    ) {
        // The trigger type is logged as its toString() text.
        Events.clickedActionTrigger(actionTriggerType.toString(), actionTriggerTitle, screen)
    }

    override fun logStatusScanQRClicked(screen: AnalyticsEvent.ScreenEnum) {
        Events.simpleEvent(
            AnalyticsEvent.TypeEnum.CLICKED_SCAN_CODE,
            screen
        )
    }

    /**
     * A missing local guest reports 0 points rather than failing.
     */
    override fun getPoints(): Int = guestRepository.localGuest?.balance ?: 0

    override fun logCheckInClick() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_CHECKIN_BUTTON)
    }

    override fun logCheckInSuccess() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CHECKIN_BUTTON_SUCCEEDED)
    }

    override fun logCheckInTimedOut() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CHECKIN_BUTTON_TIMED_OUT)
    }

    override fun logPointsInfoClick() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_POINT_CARD_INFO)
    }

    override fun hasRequiredLocationPermissions(): Boolean =
        locationPermissionsChecker.hasRequiredLocationPermissions()

    override fun isLocationServicesEnabled(): Boolean =
        locationPermissionsChecker.isLocationServiceEnabled

    /**
     * Forwards to the same manager that backs observeCheckIns.
     */
    override fun startScanning() {
        checkInManager.startScanning()
    }

    override fun stopScanning() {
        checkInManager.stopScanning()
    }

    override fun observeCheckIns(): Observable<RegionCheckInResult> =
        checkInManager.observeCheckIns()

    // The prompt is only offered on API 33 and above.
    override fun shouldShowEnableBluetoothPrompt(): Boolean {
        // Both conditions must hold. With Bluetooth off on API 32 the result is false, off on API
        // 33 it is true, and with Bluetooth on it is false at any level.
        return !bluetoothManager.isBluetoothEnabled() && Build.VERSION.SDK_INT >= 33
    }
}
