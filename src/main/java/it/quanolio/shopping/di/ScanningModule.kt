/*
 * Registers the Bluetooth monitoring manager and the beacons tracker as singletons, so the manager
 * and any other consumer share one tracker. The manager is declared before the tracker it needs,
 * which works because Koin resolves the tracker lazily on first request.
 */
package it.quanolio.shopping.di

import it.quanolio.shopping.monitoring.BluetoothMonitoringManager
import it.quanolio.shopping.monitoring.IBluetoothMonitoringManager
import it.quanolio.shopping.monitoring.beacon.BeaconsTracker
import it.quanolio.shopping.monitoring.beacon.IBeaconsTracker
import it.quanolio.shopping.ui.home.check_in.ILocationPermissionsChecker
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val scanningModule: Module = module {
    single<IBluetoothMonitoringManager> {
        BluetoothMonitoringManager(
            androidContext(),
            get<IBeaconsTracker>(),
            get<ILocationPermissionsChecker>()
        )
    }
    single<IBeaconsTracker> {
        BeaconsTracker(
            get<IEventsLogger>()
        )
    }
}
