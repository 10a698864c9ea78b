package it.quanolio.shopping.ui.point_expiry

import io.reactivex.Observable

import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.util.events.IEventsLogger

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * ConsumerApi and IEventsLogger must be defined in another loaded module, or creating the view
 * model fails.
 */
val pointExpiryModule = module  {
	// the UI event stream is passed in as a definition parameter
	viewModel { (uiEvents: Observable<PointExpiryUiEvents>) ->
		PointExpiryViewModel(
			uiEvents = uiEvents,
			api = get<ConsumerApi>(),
			eventLogger = get<IEventsLogger>(),
		)
    }
}
