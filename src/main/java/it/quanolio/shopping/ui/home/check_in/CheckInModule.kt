package it.quanolio.shopping.ui.home.check_in

import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.actions.SharedActionCardEventBus
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Check-in bindings: the location-permission check and the one app-wide action-card bus (shared
 * by the home cards, the main activity and the actions modal).
 */
val checkInModule = module {
    single<ILocationPermissionsChecker> { LocationPermissionsChecker(androidContext()) }

    single<ISharedActionCardEventBus> { SharedActionCardEventBus() }
}
