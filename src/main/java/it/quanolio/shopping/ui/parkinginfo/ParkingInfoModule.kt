/*
 * A Koin module that creates ParkingInfoViewModel from strings passed at request time, with its
 * other dependencies resolved from the container.
 */
package it.quanolio.shopping.ui.parkinginfo

import com.google.gson.Gson
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.factory.strategies.parking.ParkingInfoStrategy
import it.quanolio.shopping.repository.IDemographicsRepository
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val parkingInfoModule = module(createdAtStart = false) {
    // Callers must pass the Strings as a parameter; the other four constructor arguments come from
    // get() and must be declared in a loaded module.
    viewModel { (strings: ParkingInfoStrategy.Strings) ->
        ParkingInfoViewModel(
            strings,
            get<IDemographicsRepository>(),
            get<ConsumerApi>(),
            get<IEventsLogger>(),
            get<Gson>(),
        )
    }
}
