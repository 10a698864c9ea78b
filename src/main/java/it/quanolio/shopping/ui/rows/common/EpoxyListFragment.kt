package it.quanolio.shopping.ui.rows.common

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.epoxy.ModelCollector
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.IQuanolioToastActivity
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastData
import it.quanolio.shopping.util.widgets.topbar.TopBar

/**
 * Base of the full ("see all") lists: a top bar titled from the [ListFragmentData] in the
 * arguments and an Epoxy list whose entries the subclass builds in createItemView. The list data
 * is sent to the presenter on creation ([AllListUiEvents.ExtrasReceived]) and on every resume
 * ([AllListUiEvents.OnResume]); the waiting and error toasts go to the hosting activity's toast
 * manager.
 */
abstract class EpoxyListFragment<V : ViperEpoxyListView<T>, T> : ViperAiPassiveFragment<V>(),
    ViperEpoxyListView<T>, ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {

    override val uiEvents: PublishSubject<AllListUiEvents> = PublishSubject.create()
    override val viewHolderEvents: PublishSubject<EpoxyViewHolderEvent<T>> = PublishSubject.create()

    /** The id of the layout's [TopBar]. */
    abstract val topBarRes: Int

    /** The id of the layout's [EpoxyRecyclerView]. */
    abstract val epoxyRecyclerViewRes: Int

    private var items: List<Loadable<T>> = emptyList()
    private val epoxyVisibilityTracker by lazy { EpoxyVisibilityTracker() }
    private var recyclerView: EpoxyRecyclerView? = null

    private val controller = object : EpoxyController() {
        override fun buildModels() {
            items.forEachIndexed { index, item -> createItemView(index, item) }
        }
    }

    protected val listFragmentData: ListFragmentData?
        get() = arguments?.let { BundleCompat.getParcelable(it, LIST_FRAGMENT_DATA, ListFragmentData::class.java) }

    /** Adds the model of entry [index]; a subclass overrides this or the [ModelCollector] form. */
    open fun EpoxyController.createItemView(index: Int, item: Loadable<T>) {
        (this as ModelCollector).createItemView(index, item)
    }

    /** Adds the model of entry [index]; a subclass overrides this or the [EpoxyController] form. */
    open fun ModelCollector.createItemView(index: Int, item: Loadable<T>) {
        throw UnsupportedOperationException("${this@EpoxyListFragment.javaClass.name} builds no list entries")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindLifecycleEventsEmitter()
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TopBar>(topBarRes)?.setTitle(listFragmentData?.title)
        recyclerView = view.findViewById<EpoxyRecyclerView>(epoxyRecyclerViewRes).also {
            it.setController(controller)
            epoxyVisibilityTracker.attach(it)
        }
        listFragmentData?.let { uiEvents.onNext(AllListUiEvents.ExtrasReceived(it)) }
    }

    override fun onResume() {
        super.onResume()
        listFragmentData?.let { uiEvents.onNext(AllListUiEvents.OnResume(it)) }
    }

    override fun onDestroyView() {
        recyclerView?.let { epoxyVisibilityTracker.detach(it) }
        recyclerView = null
        super.onDestroyView()
    }

    override fun getContext(): Context = super.getContext() ?: requireActivity()

    override fun showItems(allRowsList: List<Loadable<T>>) {
        items = allRowsList
        controller.requestModelBuild()
    }

    override fun showItsTakingLongerToast() {
        showToast(
            QuanolioToastData.ToastDataBuilder()
                .setTitle(getString(R.string.taking_longer_check_in))
                .setMessage(context, R.string.taking_longer_description)
                .setIcon(R.drawable.error_toast)
                .makeInfinite()
                .setLeftBackgroundColor(R.color.speciality_yellow)
                .build()
        )
    }

    override fun showTimeOutDialogToast() {
        showToast(
            QuanolioToastData.ToastDataBuilder()
                .setTitle(getString(R.string.time_out_title))
                .setMessage(context, R.string.time_out_description)
                .setIcon(R.drawable.error_toast)
                .addToastButton(R.string.try_again) { sendTryAgain() }
                .makeInfinite()
                .setLeftBackgroundColor(R.color.speciality_red)
                .build()
        )
    }

    override fun showErrorDialog() {
        showToast(
            QuanolioToastData.ToastDataBuilder()
                .setTitle(getString(R.string.error_occurred))
                .setMessage(context, R.string.empty_state_error_message)
                .setIcon(R.drawable.error_toast)
                .addToastButton(R.string.try_again) { sendTryAgain() }
                .makeInfinite()
                .setLeftBackgroundColor(R.color.speciality_red)
                .build()
        )
    }

    override fun hideToastAndClearQueue() {
        (activity as? IQuanolioToastActivity)?.quanolioToastManager?.hideToastAndClearQueue()
    }

    private fun sendTryAgain() {
        listFragmentData?.let { uiEvents.onNext(AllListUiEvents.TryAgainClicked(it)) }
    }

    private fun showToast(data: QuanolioToastData) {
        (activity as? IQuanolioToastActivity)?.quanolioToastManager?.show(data)
    }

    companion object {
        private const val LIST_FRAGMENT_DATA = "list_fragment_data"

        /** Puts [listFragmentData] into [listFragment]'s arguments and returns the fragment. */
        fun <F : EpoxyListFragment<*, *>> newInstance(listFragment: F, listFragmentData: ListFragmentData): F {
            listFragment.arguments = (listFragment.arguments ?: Bundle()).apply {
                putAll(bundleOf(LIST_FRAGMENT_DATA to listFragmentData))
            }
            return listFragment
        }
    }
}
