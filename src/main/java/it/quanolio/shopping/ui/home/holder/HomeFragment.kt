/*
 * Hosts the home screen. It fills fixed containers with child fragments and forwards lifecycle
 * moments to HomePresenter as events on uiEvents. The presenter answers each OnResume by calling
 * the show and hide methods below. Every child goes through displayFragment, which replaces
 * whatever the container held, so repeated calls swap in fresh instances instead of stacking them.
 */
package it.quanolio.shopping.ui.home.holder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.ViperTrackingFragment
import it.quanolio.shopping.ui.home.header.HomeHeaderFragment
import it.quanolio.shopping.ui.home.top.mall_info.MallInfoFragment
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoDisplayMode
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoFragment
import it.quanolio.shopping.ui.rows.RowsFragment
import it.quanolio.shopping.ui.rows.RowsLocation
import it.quanolio.shopping.util.events.AnalyticsEvent
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class HomeFragment : ViperTrackingFragment<HomeContract.View>(), HomeContract.View {
    override val screen: AnalyticsEvent.ScreenEnum
        get() = AnalyticsEvent.ScreenEnum.HOME

    override fun createPresenter(): ViperPresenter<HomeContract.View> {
        return HomePresenter()
    }

    /**
     * PublishSubject keeps no past items, so an event emitted before the presenter subscribes
     * never reaches it.
     */
    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        displayFragment(
            RowsFragment.newInstance(RowsLocation.HOME, AnalyticsEvent.ScreenEnum.HOME),
            R.id.home_content
        )
        return view
    }

    override fun onResume() {
        super.onResume()
        // Emitted on every resume, so the presenter rechecks the login state each time the screen
        // returns.
        uiEvents.onNext(HomeUiEvents.OnResume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Emitted once per view creation. The presenter answers by starting the first-login action
        // through routing.
        uiEvents.onNext(HomeUiEvents.OnViewCreated)

        val appStrategies = AppStrategiesFactory.getInstance()
        val headerConfig = appStrategies.homeHeaderConfig
        view.findViewById<View>(R.id.background_image_holder).background = headerConfig.background.get()
        // Pads the background holder by the status bar height. For example, a 24px top inset gives
        // the holder top padding 24 and no side or bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.appBarLayout)) { _, windowInsets ->
            val statusBar = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.findViewById<View>(R.id.background_image_holder).setPadding(0, statusBar, 0, 0)
            //return the insets
            windowInsets.consumeSystemWindowInsets()
        }
        (activity as CenteredTopBarOwner).configTopbar(
            statusBar = headerConfig.statusBarConfig,
            toolbar = ToolbarConfig.Builder()
                .hideToolbar()
                .build()
        )

        val strategiesFactory = AppStrategiesFactory.getInstance()
        strategiesFactory.permissionsStrategy
            .askHomeTabPermissionsAndIgnoreResponse(requireActivity())
    }

    /**
     * Only hides the container. The profile fragment stays attached until the next showProfileInfo
     * replaces it.
     */
    override fun hideProfileInfo() {
        view?.findViewById<FrameLayout>(R.id.top_fragment_container)?.visibility = View.GONE
    }

    /**
     * Puts a new ProfileInfoFragment in the container under the profile_info_fragment tag. It then
     * makes the container visible again, in case hideProfileInfo had set it to GONE.
     */
    override fun showProfileInfo() {
        displayFragment(
            ProfileInfoFragment.newInstance(displayMode = ProfileInfoDisplayMode.HOME),
            R.id.top_fragment_container,
            tag = "profile_info_fragment"
        )
        view?.findViewById<FrameLayout>(R.id.top_fragment_container)?.visibility = View.VISIBLE
    }

    override fun showHeader() {
        displayFragment(HomeHeaderFragment(), R.id.infoFragmentHolder)
    }

    /**
     * Shares infoFragmentHolder with showHeader, so whichever runs last decides what the holder
     * shows.
     */
    override fun showMallInfo() {
        displayFragment(MallInfoFragment(), R.id.infoFragmentHolder)
    }

    /**
     * Uses childFragmentManager so the children follow this fragment's lifecycle. The commit
     * schedules the replacement instead of running it at once.
     */
    private fun displayFragment(fragment: Fragment, @IdRes containerId: Int, tag: String? = null) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment, tag)
        transaction.commit()
    }
}
