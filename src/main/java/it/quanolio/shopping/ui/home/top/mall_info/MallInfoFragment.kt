/*
 * Renders the home screen's mall info header: today's opening hours, a loading and retry area, and
 * buttons for opening hours, parking and visit us. The fragment is a passive view. User actions
 * and startup requests go out as MallInfoEvent values on uiEvents, and the presenter from
 * createPresenter answers through setState or the show and hide methods. onViewCreated emits the
 * parking setup and opening hours load events, then styles every view from the HomeHeaderConfig
 * that AppStrategiesFactory supplies. setState then switches between the loading, retry, opening
 * hours and button views for each MallInfoState.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.HomeHeaderConfig
import it.quanolio.shopping.factory.strategies.ui.uistrategy.homeheader.OpeningHoursLogoType
import it.quanolio.shopping.model.OpeningHourModelObject
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.top.mall_info.event.MallInfoEvent
import it.quanolio.shopping.ui.home.top.mall_info.state.MallInfoState
import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.signup.auth.AuthScreenType
import it.quanolio.shopping.util.exhaustive
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.showGoToSignIn
import it.quanolio.shopping.util.widgets.UIUtils
import io.reactivex.subjects.PublishSubject
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter

class MallInfoFragment : ViperAiPassiveFragment<MallInfoContract.View>(), MallInfoContract.View {

    /**
     * A PublishSubject does not replay, so a subscriber only receives events emitted after it
     * subscribes.
     */
    override val uiEvents = PublishSubject.create<UiEvent>()

    /**
     * These views are looked up on every access, so they always come from the current view.
     */
    private val openingHoursContainer: ViewGroup get() = requireView().findViewById(R.id.opening_hours_container)
    private val openingHoursTV: TextView get() = requireView().findViewById(R.id.open_hours_text)
    private val loadingContainer: ViewGroup get() = requireView().findViewById(R.id.loading_container)
    private val retryContainer: ViewGroup get() = requireView().findViewById(R.id.retry_container)
    private val retry: TextView get() = requireView().findViewById(R.id.retry)
    private val errorImage: ImageView get() = requireView().findViewById(R.id.loading_error_image)
    private val spinner: LottieAnimationView get() = requireView().findViewById(R.id.loading_spinner)

    /**
     * The launcher is registered in a property initializer so that registration happens while the
     * fragment is constructed, as the Activity Result API requires. Only RESULT_OK emits
     * SignedInEvent, so a cancelled sign-in sends nothing.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                uiEvents.onNext(MallInfoEvent.SignedInEvent)
            }
        }

    /**
     * Like the views above, the buttons are looked up on every access, so they always come
     * from the current view.
     */
    private val openingHoursButton: QuanolioButton
        get() = requireView().findViewById(R.id.opening_hours_btn)

    private val parkingButton: QuanolioButton
        get() = requireView().findViewById(R.id.parking_btn)

    private val visitUsButton: QuanolioButton
        get() = requireView().findViewById(R.id.visit_us_btn)

    /**
     * The shared rows layout must contain every id that the view getters and setupOpeningHours
     * look up, or requireView().findViewById returns null for it.
     */
    override fun getLayoutId(): Int =
        R.layout.fragment_rows

    override fun hideOpeningHoursButton() {
        openingHoursButton.gone()
    }

    override fun hideParkingButton() {
        parkingButton.gone()
    }

    override fun hideVisitUsButton() {
        visitUsButton.gone()
    }

    /**
     * Opens the auth screen in context, tagged with the HOME analytics screen. The outcome comes
     * back through signInLauncher.
     */
    override fun goToSignIn() {
        signInLauncher.launch(
                AuthActivity.createIntent(
                        requireContext(),
                        AuthScreenType.InContext(AnalyticsEvent.ScreenEnum.HOME)
                )
        )
    }

    override fun showGoToSignIn() {
        // This unqualified call with a lambda resolves to the imported showGoToSignIn extension,
        // not to this method, so it does not recurse. The click is turned into GoToSignInClicked.
        showGoToSignIn { uiEvents.onNext(MallInfoEvent.GoToSignInClicked) }
    }

    /**
     * The Multiple… states call this and then hide openingHoursContainer again, so for them it
     * only removes the loading view.
     */
    private fun hideLoadingOpeningHours() {
        loadingContainer.gone()
        openingHoursContainer.show()
    }

    private fun setLoadingSpinnerColor(config: HomeHeaderConfig) {
        // Tint every layer of the animation
        spinner.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) { _ ->
            PorterDuffColorFilter(
                    ContextCompat.getColor(
                            requireContext(),
                            config.loadingColor
                    ), PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Ids whose views match none of the three types are left unchanged.
     */
    private fun setViewColor(color: Int, vararg ids: Int) {
        ids.forEach { id ->
            requireView().findViewById<View>(id).apply {
                // LottieAnimationView is an ImageView subclass, so its branch must come before the
                // ImageView branch. Otherwise Lottie views would get a plain colour filter instead
                // of the animation tint.
                when (this) {
                    is TextView -> setTextColor(color)
                    is LottieAnimationView -> UIUtils.tintLottieAnimationColor(this, color)
                    is ImageView -> setColorFilter(color)
                }
            }
        }
    }

    private fun setupOpeningHours(view: View, config: HomeHeaderConfig) {
        // The container stays hidden until setState reports hours, because only
        // hideLoadingOpeningHours shows it.
        openingHoursContainer.gone()
        val normalColor = ContextCompat.getColor(requireContext(), config.plainTextColor)
        setViewColor(
                normalColor,
                R.id.opening_hours_loading,
                R.id.loading_error_message
        )
        // The hours text is tinted with the action colour because tapping the container opens the
        // opening hours.
        val clickableColor = ContextCompat.getColor(requireContext(), config.actionTextColor)
        setViewColor(
                clickableColor,
                R.id.open_hours_text
        )
        errorImage.setColorFilter(
                ContextCompat.getColor(requireContext(), config.errorColor)
        )
        setLoadingSpinnerColor(config)
        val topImage = view.findViewById<ImageView>(R.id.top_image)
        val startImage = view.findViewById<ImageView>(R.id.start_image)
        val todayLabel = view.findViewById<TextView>(R.id.open_today_label)
        // Exactly one of the label, the top image or the start image stays visible. For example,
        // LandscapeLogo puts its logoRes in topImage and hides both the label and startImage.
        when (val openingHoursLogoType = config.openingHoursLogoType) {
            OpeningHoursLogoType.NoLogo -> {
                todayLabel.setTextColor(normalColor)
                topImage.gone()
                startImage.gone()
                todayLabel.show()
            }
            is OpeningHoursLogoType.LandscapeLogo -> {
                topImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                requireContext(),
                                openingHoursLogoType.logoRes
                        )
                )
                todayLabel.gone()
                startImage.gone()
                topImage.show()
            }
            is OpeningHoursLogoType.PortraitLogo -> {
                startImage.setImageDrawable(
                        ContextCompat.getDrawable(
                                requireContext(),
                                openingHoursLogoType.logoRes
                        )
                )
                todayLabel.gone()
                topImage.gone()
                startImage.show()
            }
        }
        // The container and openingHoursButton emit the same OpeningHoursClickedEvent, so either
        // path leads to the same presenter handling.
        openingHoursContainer.setOnClickListener {
            uiEvents.onNext(MallInfoEvent.OpeningHoursClickedEvent)
        }
        // All three info buttons share the background and text colour from infoButtonsConfig.
        setupVisitUsButton(
                config.infoButtonsConfig.get().background,
                config.infoButtonsConfig.get().textColor
        )
        setupParkingButton(
                config.infoButtonsConfig.get().background,
                config.infoButtonsConfig.get().textColor
        )
        setupOpeningHoursButton(
                config.infoButtonsConfig.get().background,
                config.infoButtonsConfig.get().textColor
        )
        setupRetryButton(config)
    }

    private fun setupOpeningHoursButton(background: Drawable?, textColor: Int) {
        openingHoursButton.setButtonBackground(background)
        openingHoursButton.setTextActiveColor(textColor)
        openingHoursButton.setOnClickListener {
            uiEvents.onNext(MallInfoEvent.OpeningHoursClickedEvent)
        }
    }

    private fun setupParkingButton(background: Drawable?, textColor: Int) {
        // The parking label comes from the parking strategy instead of the layout, so each app
        // configuration can set its own text.
        val strategy = AppStrategiesFactory.getInstance().parkingStrategy
        parkingButton.setText(strategy.buttonTextRes)
        parkingButton.setButtonBackground(background)
        parkingButton.setTextActiveColor(textColor)
        parkingButton.setOnClickListener {
            uiEvents.onNext(MallInfoEvent.ParkingClickedEvent)
        }
    }

    /**
     * Retry emits the same LoadOpenHours event as the first load in onViewCreated, so a retry
     * repeats that request.
     */
    private fun setupRetryButton(config: HomeHeaderConfig) {
        retry.apply {
            setTextColor(ContextCompat.getColor(context, config.plainTextColor))
            setOnClickListener {
                uiEvents.onNext(MallInfoEvent.LoadOpenHours)
            }
        }
    }

    private fun setupVisitUsButton(background: Drawable?, textColor: Int) {
        visitUsButton.setButtonBackground(background)
        visitUsButton.setTextActiveColor(textColor)
        visitUsButton.setOnClickListener {
            uiEvents.onNext(MallInfoEvent.VisitUsClickedEvent)
        }
    }

    private fun showLoadingOpeningHours() {
        // The retry container is hidden here too, so a new load after an error replaces the retry
        // view with the spinner.
        openingHoursContainer.gone()
        loadingContainer.show()
        retryContainer.gone()
    }

    private fun showRetryOpeningHours() {
        // openingHoursContainer is left hidden, because showLoadingOpeningHours hid it before the
        // load started.
        loadingContainer.gone()
        retryContainer.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Both requests go out before the views are styled. Only a presenter already subscribed to
        // uiEvents receives them, since the subject does not replay.
        uiEvents.onNext(MallInfoEvent.SetUpParkingEvent)
        uiEvents.onNext(MallInfoEvent.LoadOpenHours)

        val config = AppStrategiesFactory.getInstance().homeHeaderConfig
        setupOpeningHours(view, config)
    }

    override fun setState(state: MallInfoState) {
        // Each branch sets the visibility of the views it affects. Views that a branch does not
        // touch keep their previous visibility.
        when (state) {
            is MallInfoState.ErrorState -> {
                // The error branch hides only visit us. The parking and opening hours buttons keep
                // whatever visibility an earlier state gave them.
                hideVisitUsButton()
                showRetryOpeningHours()
                retry.show()
            }
            is MallInfoState.OpeningHoursAndParkingState -> {
                hideLoadingOpeningHours()
                // Only the first day's time is shown. first() throws NoSuchElementException if
                // days is empty.
                setHoursText(getOpeningHoursText(state.openingHours.days.first()))
                showParkingButton()
                hideVisitUsButton()
            }
            is MallInfoState.OpeningHoursAndVisitUsState -> {
                hideLoadingOpeningHours()
                setHoursText(getOpeningHoursText(state.openingHours.days.first()))
                hideParkingButton()
                showVisitUsButton()
            }
            MallInfoState.LoadingOpeningHoursState -> {
                showLoadingOpeningHours()
                hideVisitUsButton()
            }
            is MallInfoState.MultipleOpeningHoursAndParkingState -> {
                hideLoadingOpeningHours()
                showOpeningHoursButton()
                showParkingButton()
                hideVisitUsButton()
                // With several opening hour entries, the single-day container is replaced by the
                // opening hours button.
                openingHoursContainer.gone()
            }
            is MallInfoState.MultipleOpeningHoursState -> {
                // Same as the parking variant above, except that the parking button is hidden.
                hideLoadingOpeningHours()
                showOpeningHoursButton()
                hideParkingButton()
                hideVisitUsButton()
                openingHoursContainer.gone()
            }
        }.exhaustive
    }

    /**
     * Each call builds a new MallInfoPresenter. Its events and state updates come through uiEvents
     * and the View methods here.
     */
    override fun createPresenter(): ViperPresenter<MallInfoContract.View> {
        return MallInfoPresenter()
    }

    private fun getOpeningHoursText(hours: OpeningHourModelObject): String {
        // The time string is shown exactly as the model holds it, with no formatting.
        return hours.time
    }

    private fun setHoursText(s: String) {
        openingHoursTV.text = s
    }

    /**
     * Undoes hideOpeningHoursButton by making the button visible again.
     */
    override fun showOpeningHoursButton() {
        openingHoursButton.show()
    }

    override fun showParkingButton() {
        parkingButton.show()
    }

    override fun showVisitUsButton() {
        visitUsButton.show()
    }
}
