/*
 * Shows a screen of rows in an Epoxy list and serves as the passive view of RowsPresenter, which
 * it builds from the arguments set by newInstance. User actions reach the presenter only as
 * UiEvent values pushed into uiEvents: resumes, "try again" taps, sign-in taps and the list
 * controller's adapter events. The presenter answers through setState and the spinner and sign-in
 * calls. Each state shows the rows or an infinite toast, and toasts appear only when the host
 * activity is MainActivity.
 */
package it.quanolio.shopping.ui.rows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.state.RowsState
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastData
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.showGoToSignIn
import timber.log.Timber
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class RowsFragment : ViperAiPassiveFragment<RowsContract.View>(), RowsContract.View,
	HomeTabVisibilityEventsSource, ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {
	
	private lateinit var recyclerView: EpoxyRecyclerView
	/**
	 * Re-emits the list controller's view-holder events to observers of this fragment; it is fed
	 * from the controller's initializer below.
	 */
	override val viewHolderEvents =
		PublishSubject.create<HomeTabViewHolderEvent>()
	override val uiEvents = PublishSubject.create<UiEvent>()
	private val epoxyVisibilityTracker by lazy { EpoxyVisibilityTracker() }
	/**
	 * Lazy, so the controller and its two subscriptions exist once per fragment and outlive view
	 * re-creation; each new list in onCreateView gets the same adapter.
	 */
	private val epoxyController by lazy {
		RowsListController(context).also {
			it.adapterEvents.subscribe(uiEvents)
			it.viewHolderEvents.subscribe(viewHolderEvents)
		}
	}
	

	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = super.onCreateView(inflater, container, savedInstanceState)
		if (view != null) {
			recyclerView = view.findViewById(R.id.mall_content_recycler_view)
			recyclerView.adapter = epoxyController.adapter
			epoxyVisibilityTracker.attach(recyclerView)
			// The controller's events are forwarded once, when the controller is first created.
		}
		return view
	}
	
	

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaches the tracker from the list attached in onCreateView, so the next view's list
		// starts with a fresh attach.
		epoxyVisibilityTracker.detach(recyclerView)
	}

	

	override fun onResume() {
		super.onResume()
		// Each resume makes the presenter reload: cached rows first, then web rows unless both
		// cached parts are fresh. A new resume drops a load that is still running.
		uiEvents.onNext(RowsUiEvent.OnViewResumed)
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_mall_content
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		bindLifecycleEventsEmitter()
	}

	/**
	 * Every state except Terminate clears the host's toasts before showing its own, so loaded data
	 * or ClearToasts removes a stale error toast. Terminate does nothing.
	 */
	override fun setState(state: RowsState) = when (state) {
		is RowsState.DataLoadedState -> {
			hideToastAndClearQueue()
			showData(state.rows, state.enableLoadingStates)
		}
		RowsState.TakingLongerState -> {
			hideToastAndClearQueue()
			showTakingLongerDialog()
		}
		is RowsState.ErrorState -> {
			hideToastAndClearQueue()
			showErrorDialog()
			Timber.d(state.err, "error occurred")
		}
		RowsState.TimeOutState -> {
			hideToastAndClearQueue()
			showTimeOutDialog()
		}
		RowsState.ClearToasts -> {
			hideToastAndClearQueue()
		}
		RowsState.Terminate -> {
		}
	}.exhaustive

	/**
	 * Does nothing when the fragment is detached or hosted by another activity.
	 */
	private fun hideToastAndClearQueue() {
		activity?.let {
			if (it is MainActivity) {
				it.hideToastAndClearQueue()
			}
		}
	}

	/**
	 * Uses view!!, so it may only be called while the fragment has a view. The presenter calls it
	 * on resume and when a load ends.
	 */
	override fun showInitialLoadingSpinner(isVisible: Boolean) {
		if (isVisible) {
			view!!.findViewById<ProgressBar>(R.id.mall_content_progress_bar).show()
		} else {
			view!!.findViewById<ProgressBar>(R.id.mall_content_progress_bar).gone()
		}
	}

	private fun showData(rows: List<Row>, enableLoadingStates: Boolean) {
		// Prices show only when the app-wide points strategy is enabled. enableLoadingStates is
		// true while the presenter still expects newer rows.
		epoxyController.setRows(
			newRows = rows,
			enableLoadingStates = enableLoadingStates,
			showPrice = AppStrategiesFactory
				.getInstance().isPointsEnabled
		)
	}
	
	private fun showErrorDialog() {
		
		activity?.let {
			event ->
			if (event is MainActivity) {
				event.showQuanolioToast(
					QuanolioToastData.ToastDataBuilder()
						.setTitle(resources.getString(R.string.error_occurred))
						.setMessage(
							context,
							R.string.empty_state_error_message
						)
						.setIcon(R.drawable.error_toast)
						.addToastButton(R.string.try_again) {
							// The toast stays until cleared. This button emits TryAgainClicked,
							// which the presenter turns into ClearToasts followed by a fresh load.
							uiEvents.onNext(RowsUiEvent.TryAgainClicked)
						}
						.makeInfinite()
						.setLeftBackgroundColor(R.color.speciality_red)
						.build()
				)
			}
		}
	}
	
	/**
	 * Has no button: the load keeps running, and the next state clears this toast.
	 */
	private fun showTakingLongerDialog() {
		activity?.let { event ->
			if (event is MainActivity) {
				event.showQuanolioToast(
					QuanolioToastData.ToastDataBuilder()
						.setTitle(resources.getString(R.string.taking_longer_check_in))
						.setMessage(
							context,
							R.string.taking_longer_description
						)
						.setIcon(R.drawable.error_toast)
						.makeInfinite()
						.setLeftBackgroundColor(R.color.speciality_yellow)
						.build()
				)
			}
		}
	}
	
	private fun showTimeOutDialog() {
		activity?.let { event ->
			if (event is MainActivity) {
				event.showQuanolioToast(
					QuanolioToastData.ToastDataBuilder()
						.setTitle(resources.getString(R.string.time_out_title))
						.setMessage(
							context,
							R.string.time_out_description
						)
						.setIcon(R.drawable.error_toast)
						.addToastButton(R.string.try_again) {
							uiEvents.onNext(RowsUiEvent.TryAgainClicked)
						}
						.makeInfinite()
						.setLeftBackgroundColor(R.color.speciality_red)
						.build()
				)
			}
		}
		
	}
	
	/**
	 * Both arguments come from newInstance; without them the casts fail when the presenter is
	 * built.
	 */
	override fun createPresenter(): ViperPresenter<RowsContract.View> {
		return RowsPresenter(
			getDataUrlBundle(),
			arguments?.getSerializable(ROWS_SCREEN_KEY)
				as AnalyticsEvent.ScreenEnum
		)
	}


	companion object {
		private const val ROWS_LOCATION = "rows_location"
		private const val ROWS_DATA_ENDPOINT_ID = "rows_data_endpoint_id"
		private const val ROWS_SCREEN_KEY = "rows_fragments_screen_key"
		fun newInstance(
			rowsLocation: RowsLocation,
			screen: AnalyticsEvent.ScreenEnum,
			endpointId: Int? = null
		): RowsFragment {
			val fragment = RowsFragment()
			val bundle = bundleOf(
				ROWS_SCREEN_KEY to screen,
				ROWS_LOCATION to rowsLocation,
				ROWS_DATA_ENDPOINT_ID to endpointId
			)
			fragment.arguments = bundle
			return fragment
		}
	}
	
	private fun getDataUrlBundle(): RowsDataUrlBundle {
		return RowsDataUrlBundle(
			(arguments?.getSerializable(ROWS_LOCATION)
				as RowsLocation).requestString,
				arguments?.getInt(ROWS_DATA_ENDPOINT_ID, -1).let {
					if (
						it == -1
					) ""
					else it.toString()
				}
		)
	}


	
	/**
	 * Tapping sign-in emits GoToSignInClicked, and the presenter routes to sign-in for this
	 * fragment's screen.
	 */
	override fun showGoToSignInDialog() {
		
		showGoToSignIn {
			uiEvents.onNext(RowsUiEvent.GoToSignInClicked)
		}
	}
	
}
