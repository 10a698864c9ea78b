/*
 * Shows the shops screen as a passive view: either a category list, which can be expanded and
 * collapsed and uses sticky headers, or a flat shop list, depending on what the presenter asks
 * for. Menu taps, toolbar arrows, onboarding sheet callbacks, dialog buttons and events forwarded
 * from the category adapter all become ShopEvent values on uiEvents. The presenter, built from the
 * screen argument, answers by calling the show, hide and update methods here. The recycler is
 * bound in onCreateView, and the adapter forwarding is set up in onViewCreated before LoadShops is
 * sent. onDestroyView tears down that forwarding and then reports OnDestroyView.
 */
package it.quanolio.shopping.ui.shops.viper.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.delegate.AlertDialogDelegate
import it.quanolio.shopping.delegate.IAlertDialogDelegate
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate
import it.quanolio.shopping.delegate.ProgressDialogDelegate
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.domain.common.model.DialogType
import it.quanolio.shopping.domain.subscriptions.IShopSubscriptionsManager
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.onboarding.ConfirmableBottomSheetData
import it.quanolio.shopping.factory.strategies.onboarding.RedirectingBottomSheetData
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.ViperTrackingFragment
import it.quanolio.shopping.ui.home.check_in.actions.followxshops.FollowShopsActivity
import it.quanolio.shopping.ui.shops.ShopRecyclerViewAdapter
import it.quanolio.shopping.ui.shops.viper.ShopContract
import it.quanolio.shopping.ui.shops.viper.ShopEvent
import it.quanolio.shopping.ui.shops.viper.ShopPresenter
import it.quanolio.shopping.ui.shops.viper.view.adapter.CategoryAdapter
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.onboarding.OnboardingChecker
import it.quanolio.shopping.util.widgets.emplatebottomsheet.BottomSheetActivity
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnCollapseListener
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener
import org.koin.android.ext.android.inject

class ShopFragment : ViperTrackingFragment<ShopContract.View>(), ShopContract.View {
    /**
     * A PublishSubject does not replay, so any event sent while nothing is subscribed is lost.
     */
    override val uiEvents = PublishSubject.create<UiEvent>()

    /**
     * A single category adapter lives for the whole fragment and survives view recreation,
     * starting with an empty list; showShopCategories attaches it again each time it is called.
     */
    private val flexibleAdapter: CategoryAdapter by lazy { CategoryAdapter(ArrayList()) }
    private val shopSubscriptionsManager: IShopSubscriptionsManager by inject()
    private lateinit var recyclerView: RecyclerView
    private var adapterEventsDisposable: Disposable? = null
    /**
     * Created on first show or dismiss, and the !! throws if that first use comes while the
     * fragment has no context.
     */
    private val progressDialogDelegate: ISupportProgressDialogDelegate by lazy { ProgressDialogDelegate(context!!) }
    /**
     * Every dialog button press becomes a DialogButtonClicked event carrying both the dialog type
     * and the button type.
     */
    private val alertDialogDelegate: IAlertDialogDelegate by lazy {
        AlertDialogDelegate(requireContext()) { dialogType: DialogType, dialogButtonType: DialogButtonType ->
            uiEvents.onNext(ShopEvent.DialogButtonClicked(dialogType, dialogButtonType))
        }
    }

    private fun configToolbar() {
        (activity as? CenteredTopBarOwner)?.configTopbar(
                StatusbarConfig.noOverrides,
                ToolbarConfig.Builder()
                        .collapseOnScroll()
                        .setTitle(getString(R.string.shops_title))
                        .setBackButtonType(BackButtonType.NoBackButton)
                        .build()
        )
        // Without this, onCreateOptionsMenu is never called and the search item does not appear.
        setHasOptionsMenu(true)
    }

    private fun handleShopListOnBoarding() {
        // The onboarding sheet can only be shown by a BottomSheetActivity host; under any other
        // host this does nothing.
        if (activity !is BottomSheetActivity) {
            return
        }

        // A null quick guide from the onboarding strategy means no sheet is shown.
        val bottomSheetData =
                AppStrategiesFactory.instance.onboardingStrategy.quickGuideOnShopsList
                        ?: return
        val activity = (activity as BottomSheetActivity)
        // Redirecting data gets both collapse and skip listeners, while confirmable data gets only
        // a collapse listener. The two collapse paths set different "shown" flags, but both send
        // IntroShopsSubscribedEvent.
        when (bottomSheetData) {
            is RedirectingBottomSheetData -> {
                activity.showRedirectPersistentBottomSheet(bottomSheetData, object : OnCollapseListener {
                    override fun onCollapse() {
                        OnboardingChecker.markQuickGuideFollowShopsAsShown()
                        uiEvents.onNext(ShopEvent.IntroShopsSubscribedEvent)
                    }
                },
                        object : OnSkipListener {
                            override fun onSkip() {
                                uiEvents.onNext(ShopEvent.ShopFollowSkipEvent)
                            }
                        })
            }
            is ConfirmableBottomSheetData -> {
                activity.showConfirmPersistentBottomSheet(bottomSheetData, object : OnCollapseListener {
                    override fun onCollapse() {
                        OnboardingChecker.markQuickGuideAdjustShopsAsShown()
                        uiEvents.onNext(ShopEvent.IntroShopsSubscribedEvent)
                    }
                })
            }
        }
    }

    /**
     * Read from the arguments on every access. If the arguments are missing or hold another type,
     * as with a plain ShopFragment() instead of newInstance, the screen falls back to SHOPS.
     */
    override val screen: AnalyticsEvent.ScreenEnum get() {
        return arguments?.getSerializable(SHOP_FRAGMENT_SCREEN_KEY) as? AnalyticsEvent.ScreenEnum
                ?: AnalyticsEvent.ScreenEnum.SHOPS
    }

    override fun createPresenter(): ShopContract.Presenter {
        // The presenter receives whatever screen resolves to when it is created.
        return ShopPresenter(screen)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_shop, container, false)
        configToolbar()

        // This id comes from the R class of the it.quanolio.kold package, not from this app's R.
        recyclerView = view.findViewById(it.quanolio.kold.R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onDestroyView() {
        // Sticky headers are switched off here because the adapter outlives this view.
        flexibleAdapter.setStickyHeaders(false)
        adapterEventsDisposable?.dispose()
        adapterEventsDisposable = null
        // Sent after the adapter subscription is disposed, so no adapter event can follow it.
        uiEvents.onNext(ShopEvent.OnDestroyView)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            uiEvents.onNext(ShopEvent.StartSearchEvent)
        }
        // Returns true for every item, so even items other than search are reported as handled.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Redraws whichever adapter is attached, so follow changes made elsewhere show on return;
        // nothing happens if no adapter is set yet.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The onboarding sheet is requested before the adapter forwarding and the first load.
        handleShopListOnBoarding()
        // Forwarding to the subject also passes on a completion or error from adapterEvents,
        // which would end uiEvents for the rest of this fragment's life.
        adapterEventsDisposable = flexibleAdapter.adapterEvents.subscribe(uiEvents::onNext, uiEvents::onError, uiEvents::onComplete)
        // Sent only after adapter events are forwarded, so nothing the adapter emits during the
        // load is lost.
        uiEvents.onNext(ShopEvent.LoadShops)
    }

    override fun showCollapsedArrow() {
        (activity as? CenteredTopBarOwner)?.configToolbarBackButton(BackButtonType.CustomBackButton(R.drawable.ic_collapse_all, R.color.colorToolbarIcons) {
            // The arrow only reports the current expansion state; the presenter decides whether to
            // expand or collapse.
            uiEvents.onNext(ShopEvent.ToggleExpansionForList(flexibleAdapter.hasExpandedItems()))
        })
    }

    override fun showExpandedArrow() {
        (activity as? CenteredTopBarOwner)?.configToolbarBackButton(BackButtonType.CustomBackButton(R.drawable.ic_expand_all, R.color.colorToolbarIcons) {
            // Same event as the collapsed arrow, with only the icon differing.
            uiEvents.onNext(ShopEvent.ToggleExpansionForList(flexibleAdapter.hasExpandedItems()))
        })
    }

    override fun showShopCategories(categoryItems: MutableList<CategoryItem>) {
        // Setting the adapter again replaces any flat ShopRecyclerViewAdapter that showShopList
        // may have set earlier.
        recyclerView.adapter = flexibleAdapter
        // Sticky headers are on everywhere except inside FollowShopsActivity.
        flexibleAdapter.setStickyHeaders(shouldUseStickyHeaders())
        flexibleAdapter.updateList(categoryItems)
    }

    override fun showShopList(shops: List<Shop>) {
        // Each call builds a new flat adapter, and follow changes made in it are reported back
        // through onFollowUpdated.
        recyclerView.adapter = ShopRecyclerViewAdapter(activity as Activity, screen, shops, { onFollowUpdated() }, shopSubscriptionsManager)
    }

    override fun updateData() {
        // Redraws the category rows, then tells a FollowShopsActivity host that follow state may
        // have changed.
        flexibleAdapter.notifyDataSetChanged()

        onFollowUpdated()
    }

    /**
     * Only a FollowShopsActivity host is notified; under any other host this does nothing.
     */
    fun onFollowUpdated() {
        (activity as? FollowShopsActivity)?.onFollowUpdated()
    }

    private fun shouldUseStickyHeaders(): Boolean {
        return activity !is FollowShopsActivity
    }

    companion object {
        private const val SHOP_FRAGMENT_SCREEN_KEY = "shop_fragment_screen_key"

        fun newInstance(screenEnum: AnalyticsEvent.ScreenEnum): ShopFragment {
            val shopFragment = ShopFragment()
            // The screen enum is stored as a Serializable so that the screen getter can read it
            // back.
            val arguments = bundleOf(SHOP_FRAGMENT_SCREEN_KEY to screenEnum)

            shopFragment.arguments = arguments
            return shopFragment
        }
    }

    override fun collapseAll() {
        // Expanding and collapsing act on the category adapter, even when a flat shop list is
        // showing.
        flexibleAdapter.collapseAll()
    }

    override fun expandAll() {
        flexibleAdapter.expandAll()
    }

    override fun hasExpandedItems(): Boolean {
        return flexibleAdapter.hasExpandedItems()
    }

    override fun hideExpandAllButton() {
        (activity as? CenteredTopBarOwner)?.configToolbarBackButton(BackButtonType.NoBackButton)
    }

    override fun hideLoading() {
        progressDialogDelegate.dismiss()
    }

    override fun showLoading() {
        progressDialogDelegate.show()
    }

    override fun updateAlertDialog(state: AlertDialogState) {
        // The delegate shows or dismisses dialogs to match the given state, and its buttons feed
        // back through the callback on alertDialogDelegate.
        alertDialogDelegate.handleDialogsState(state)
    }
}
