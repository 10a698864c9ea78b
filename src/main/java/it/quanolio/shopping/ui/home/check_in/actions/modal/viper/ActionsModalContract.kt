/*
 * Declares the View, Routing and Interactor roles of the actions modal and a Module that supplies
 * the Routing and Interactor instances. The View exposes user input as the uiEvents stream and
 * otherwise receives display, permission and dismiss calls. The Routing opens other screens from
 * an attached Activity. The Interactor answers account and configuration questions, logs
 * analytics, and runs Bluetooth check-in scanning whose results arrive through observeCheckIns.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.reactivex.Observable

import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.monitoring.RegionCheckInResult
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.composables.common.RowRewardCardConfig
import it.quanolio.shopping.ui.composables.screen.expandable_list.card.CardConfig
import it.quanolio.shopping.ui.home.check_in.actions.TriggerType
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents
import it.quanolio.shopping.ui.home.check_in.actions.qr_progress.compose.Progress
import it.quanolio.shopping.util.Permission
import it.quanolio.shopping.util.events.AnalyticsEvent

import com.mateuszkoslacz.moviper.iface.interactor.ViperRxInteractor

import com.mateuszkoslacz.moviper.iface.routing.ViperRxRouting

import com.mateuszkoslacz.moviper.iface.view.ViperView
import com.mateuszkoslacz.moviper.iface.view.ContextHolder

interface ActionsModalContract {

    /**
     * The display side: the only input it offers is the uiEvents stream, and every other member is
     * a command it carries out or the args and context it hands back.
     */
    interface View : ViperView {
        fun getArgs(): Bundle
        override fun getContext(): Context
        val uiEvents: Observable<ActionsModalEvents>
        fun hideActions()
        fun showError(isRetryable: Boolean, message: String)
        /**
         * The animated flag lets one state be shown with or without a transition.
         */
        fun presentContent(state: ActionsModalState, animated: Boolean)
        /**
         * The message is nullable, so the long-loading state can be shown without text.
         */
        fun showCheckInLongLoading(message: String?)
        fun showCheckInLoading()
        fun showCheckInSuccess(message: String)
        fun goToScanQR()
        fun goToSignIn()
        /**
         * The parameter type matches what Interactor.getAllLocationPermissionsList returns.
         */
        fun requestPermissions(permissions: List<Permission>)
        fun requestEnablingLocationServices()
        fun launchGoogleScanner()
        fun enableBluetooth()
        fun dismissDialog()
    }

    /**
     * Its navigation methods need an Activity attached through attach.
     */
    interface Routing : ViperRxRouting<Activity> {
        override fun attach(router: ContextHolder)
        override fun detach(retainInstance: Boolean)
        /**
         * Nullable while nothing is attached, so callers can check isContextAttached first.
         */
        fun getRelatedContext(): Context?
        fun isContextAttached(): Boolean
        fun goToPointHistory()
        fun goToScanReceipt()
        fun goToCompleteProfile(field: DynamicField, screen: AnalyticsEvent.ScreenEnum)
        fun goToPointsInfo()
        fun goToActionRewardSuccessScreen(title: String, message: String, config: RowRewardCardConfig)
        /**
         * The card config is nullable, so the progress modal can open without one.
         */
        fun openQRProgressModal(progress: Progress, title: String, screen: AnalyticsEvent.ScreenEnum, config: CardConfig?)
        /**
         * The goal is nullable, so the screen can open with no target count.
         */
        fun goToFollowShops(goal: Int?, title: String)
    }

    /**
     * Plain state checks, analytics logging, and the Bluetooth scanning lifecycle, where
     * startScanning and stopScanning bracket the time that observeCheckIns can report results.
     */
    interface Interactor : ViperRxInteractor {
        override fun attach()
        override fun detach(retainInstance: Boolean)
        fun isSupportLoyalty(): Boolean
        fun hasWallet(): Boolean
        fun hasTiers(): Boolean
        fun isSignedIn(): Boolean
        fun isQREnabled(): Boolean
        fun logClickedActionTrigger(actionTriggerType: TriggerType, actionTriggerTitle: String, screen: AnalyticsEvent.ScreenEnum)
        fun logStatusScanQRClicked(screen: AnalyticsEvent.ScreenEnum)
        fun getPoints(): Int
        fun logCheckInClick()
        fun logPointsInfoClick()
        fun hasRequiredLocationPermissions(): Boolean
        fun isLocationServicesEnabled(): Boolean
        fun getAllLocationPermissionsList(): List<Permission>
        fun logCheckInSuccess()
        fun logCheckInTimedOut()
        fun shouldShowEnableBluetoothPrompt(): Boolean
        fun enableBluetooth()
        fun startScanning()
        fun stopScanning()
        fun observeCheckIns(): Observable<RegionCheckInResult>
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses whatever getRouting() returns and builds a new ActionsModalRouting only when
             * that is null.
             */
            override fun routing(): Routing = getRouting() ?: ActionsModalRouting()
            /**
             * Same fallback as routing(), with ActionsModalInteractor as the default.
             */
            override fun interactor(): Interactor = getInteractor() ?: ActionsModalInteractor()
        }
    }
}
