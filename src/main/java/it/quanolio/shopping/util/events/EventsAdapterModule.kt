package it.quanolio.shopping.util.events

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The events logger, one for the whole app (it keeps the open beacon views). Its IEventsApi and Gson
 * come from networkModule.
 */
val eventsAdapterModule = module {
    single<IEventsLogger> { EventsLogger(androidContext(), get(), get()) }
}
