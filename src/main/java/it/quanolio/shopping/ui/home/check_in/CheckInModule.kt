package it.quanolio.shopping.ui.home.check_in

import it.quanolio.shopping.monitoring.BluetoothCheckInManager
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager
import it.quanolio.shopping.monitoring.usecase.IRegionCheckInUseCase
import it.quanolio.shopping.monitoring.usecase.RegionCheckInUseCase
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.actions.SharedActionCardEventBus
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Check-in bindings: the location-permission check, the one app-wide action-card bus (shared
 * by the home cards, the main activity and the actions modal) and the beacon check-in the main
 * activity runs.
 */
val checkInModule = module {
    single<ILocationPermissionsChecker> { LocationPermissionsChecker(androidContext()) }

    single<ISharedActionCardEventBus> { SharedActionCardEventBus() }

    single<IRegionCheckInUseCase> { RegionCheckInUseCase(get(), get(), get(), get(), get()) }

    single<IBluetoothCheckInManager> { BluetoothCheckInManager(get(), get(), get(), get(), get()) }
}
