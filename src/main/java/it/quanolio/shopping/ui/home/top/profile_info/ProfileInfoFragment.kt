/*
 * Shows a greeting, a point balance, a profile picture or tier icon and a get-points button, in
 * one of two display modes fixed when the fragment is created. The fragment stays passive: it
 * pushes lifecycle signals and clicks into a PublishSubject of UI events for the presenter to
 * read, and the presenter answers through the contract methods and setState, which change
 * visibility and text or open dialogs. The display mode is stored in the arguments bundle and read
 * lazily. It decides the button styling in injectViews and which analytics screen is passed to
 * both modal dialogs.
 */
package it.quanolio.shopping.ui.home.top.profile_info

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.makeramen.roundedimageview.RoundedImageView

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.guest.Tier
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalDialog
import it.quanolio.shopping.ui.home.top.profile_info.event.ProfileInfoEvent
import it.quanolio.shopping.ui.home.top.profile_info.state.ProfileInfoState
import it.quanolio.shopping.ui.tiers.TierIconCircle
import it.quanolio.shopping.ui.tiers.TiersModalDialog
import it.quanolio.shopping.ui.tiers.getTierIcon
import it.quanolio.shopping.util.capitalizeFor
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.resource.IResourceProvider
import it.quanolio.shopping.util.widgets.QuanolioButton
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ViperAiPassiveFragment
import com.mateuszkoslacz.moviper.iface.presenter.ViperPresenter
import timber.log.Timber

class ProfileInfoFragment : ViperAiPassiveFragment<ProfileInfoContract.View>(), ProfileInfoContract.View {

    companion object {
        private const val DISPLAY_MODE_KEY = "display_mode_key"
        const val FRAGMENT_TAG = "profile_info_fragment"

        /**
         * The mode is stored as a Serializable under DISPLAY_MODE_KEY, and displayMode depends on
         * it being there, so instances should be built through this factory.
         */
        fun newInstance(displayMode: ProfileInfoDisplayMode): ProfileInfoFragment =
            ProfileInfoFragment().apply {
                arguments = bundleOf(
                    DISPLAY_MODE_KEY to displayMode
                )
            }
    }

    /**
     * These lookups call requireView, so they throw if touched before the view exists or
     * after it is destroyed; each access finds the view in the current layout.
     */
    private val userName: TextView get() = requireView().findViewById<TextView>(R.id.profile_user_name)
    private val pointsTotal: TextView get() = requireView().findViewById<TextView>(R.id.profile_point_label)
    private val bigPointsTotal: TextView get() = requireView().findViewById<TextView>(R.id.big_profile_point_label)
    private val youHave: TextView get() = requireView().findViewById<TextView>(R.id.you_have)
    private val pointsInfoContainer: ViewGroup get() = requireView().findViewById<ViewGroup>(R.id.user_info_container)
    private val checkInButton: QuanolioButton get() = requireView().findViewById<QuanolioButton>(R.id.check_in_button)
    private val profileImageContainer: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.profile_image_container)
    private val profilePicture: RoundedImageView get() = requireView().findViewById<RoundedImageView>(R.id.profile_image_view)
    private val tierIconBadge: TierIconCircle get() = requireView().findViewById<TierIconCircle>(R.id.tier_icon_badge)
    private val tierIconProfile: TierIconCircle get() = requireView().findViewById<TierIconCircle>(R.id.tier_icon_profile)

    /**
     * A PublishSubject does not replay, so any event emitted while nothing is subscribed is never
     * delivered later.
     */
    private val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()

    private val resourcesProvider: IResourceProvider by inject()

    override fun getLayoutId() = R.layout.fragment_profile_info

    override fun createPresenter(): ViperPresenter<ProfileInfoContract.View> = ProfileInfoPresenter()

    override fun getUiEvents(): PublishSubject<UiEvent> = uiEvents

    /**
     * Read once on first use; if the argument is missing, the null result is cast to a non-null
     * type and throws, so any member that touches displayMode fails.
     */
    private val displayMode: ProfileInfoDisplayMode by lazy {
        arguments?.getSerializable(DISPLAY_MODE_KEY) as ProfileInfoDisplayMode
    }

    /**
     * Chooses the analytics screen sent with the tier and actions dialogs; the when covers both
     * display modes, so no else branch is needed.
     */
    private fun mapDisplayModeToScreen(): AnalyticsEvent.ScreenEnum =
        when (displayMode) {
            ProfileInfoDisplayMode.HOME -> AnalyticsEvent.ScreenEnum.HOME
            ProfileInfoDisplayMode.LOYALTY -> AnalyticsEvent.ScreenEnum.LOYALTY
        }

    /**
     * Colours come from the shared home header config. The button background and text colour come
     * from that config only in HOME mode; LOYALTY uses fixed app colours and hides the greeting.
     */
    override fun injectViews(view: View) {
        val headerConfig = AppStrategiesFactory.getInstance().homeHeaderConfig
        userName.setTextColor(ContextCompat.getColor(requireContext(), headerConfig.plainTextColor))
        pointsTotal.setTextColor(ContextCompat.getColor(requireContext(), headerConfig.actionTextColor))

        if (displayMode == ProfileInfoDisplayMode.HOME) {
            checkInButton.setButtonBackground(headerConfig.getPointsButtonConfig.get().background)
            checkInButton.setTextActiveColor(headerConfig.getPointsButtonConfig.get().textColor)
            userName.show()
        } else {
            // If the drawable lookup returns null, the button keeps its current background.
            ContextCompat.getDrawable(requireContext(), R.color.action)?.let(checkInButton::setButtonBackground)
            checkInButton.setTextActiveColor(R.color.white)
            userName.gone()
        }

        // The label is formatted with the uncounted plural of points, capitalized using English
        // rules.
        checkInButton.text = requireContext().run {
            getString(
                R.string.get_points,
                Plural.points(PluralType.NonCounted()).capitalizeFor("en")
            )
        }

        // Clicks are forwarded as an event rather than handled here; the presenter decides whether
        // to answer with GetPointsState.
        checkInButton.setOnClickListener { uiEvents.onNext(ProfileInfoEvent.CheckInClicked) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These two events are sent in this order, so the presenter gets the display mode before
        // it is asked to load the name.
        uiEvents.onNext(ProfileInfoEvent.OnViewCreated(displayMode))
        uiEvents.onNext(ProfileInfoEvent.LoadUserName)
    }

    /**
     * The dialog is shown with this fragment's own tag, in the activity's fragment manager.
     */
    override fun openTierOverviewCard() {
        TiersModalDialog.newInstance(mapDisplayModeToScreen())
            .show(requireActivity().supportFragmentManager, tag)
    }

    /**
     * HOME shows the small points label and hides both the large label and the "you have" text.
     * Both modes show the check-in button and forward taps on the points area as
     * PointsInfoClicked.
     */
    override fun setHomeDisplayMode() {
        checkInButton.show()
        bigPointsTotal.gone()
        pointsTotal.show()
        youHave.gone()
        pointsInfoContainer.setOnClickListener {
            uiEvents.onNext(ProfileInfoEvent.PointsInfoClicked)
        }
    }

    /**
     * Mirror of the HOME layout: the large label and "you have" text are visible and the small
     * label is hidden.
     */
    override fun setLoyaltyDisplayMode() {
        checkInButton.show()
        bigPointsTotal.show()
        pointsTotal.gone()
        youHave.show()
        pointsInfoContainer.setOnClickListener {
            uiEvents.onNext(ProfileInfoEvent.PointsInfoClicked)
        }
    }

    /**
     * Each presenter state maps to one UI change. Name states rewrite the greeting, a balance
     * rewrites both point labels, an error is only logged, and GetPointsState opens the actions
     * dialog for the current screen.
     */
    override fun setState(state: ProfileInfoState) {
        when (state) {
            ProfileInfoState.NoUsernameState -> bindUserName(getString(R.string.hi_there))
            is ProfileInfoState.UserNameState -> getString(R.string.hi_name, state.userName).let(::bindUserName)
            is ProfileInfoState.PointCountState -> updateBalanceText(state.balance)
            is ProfileInfoState.ErrorState -> Timber.e(state.error)
            is ProfileInfoState.GetPointsState -> {
                val newFragment = ActionsModalDialog.newInstance(mapDisplayModeToScreen())
                newFragment.show(requireActivity().supportFragmentManager, newFragment.tag)
            }
        }
    }

    /**
     * NONE hides only the container and leaves its children as they were. The other modes show the
     * container and set each child, so the picture, the badge and the large tier icon always end
     * up in a known combination.
     */
    private fun setProfileIconDisplayMode(mode: ProfileIconDisplayMode) {
        when (mode) {
            ProfileIconDisplayMode.NONE -> {
                profileImageContainer.gone()
            }
            ProfileIconDisplayMode.PROFILE_PICTURE -> {
                profileImageContainer.show()
                profilePicture.show()
                tierIconProfile.gone()
                tierIconBadge.gone()
            }
            ProfileIconDisplayMode.PROFILE_PICTURE_AND_TIER -> {
                profileImageContainer.show()
                profilePicture.show()
                tierIconBadge.show()
                tierIconProfile.gone()
            }
            ProfileIconDisplayMode.TIER -> {
                profileImageContainer.show()
                tierIconProfile.show()
                profilePicture.gone()
                tierIconBadge.gone()
            }
        }
    }

    /**
     * A null or empty URL hides the whole image area instead of showing an empty picture.
     */
    override fun showProfilePicture(pictureUrl: String?) {
        if (!pictureUrl.isNullOrEmpty()) {
            ImageHelper.loadImage(pictureUrl, profilePicture)
            setProfileIconDisplayMode(ProfileIconDisplayMode.PROFILE_PICTURE)
        } else {
            setProfileIconDisplayMode(ProfileIconDisplayMode.NONE)
        }
    }

    /**
     * With a URL, the picture is shown with the tier as a small badge. Without one, the tier icon
     * takes the picture's place, so the tier is shown either way.
     */
    override fun showProfilePictureAndTier(pictureUrl: String?, tier: Tier) {
        if (!pictureUrl.isNullOrEmpty()) {
            ImageHelper.loadImage(pictureUrl, profilePicture)

            tierIconBadge.setTierIcon(tier.getTierIcon(resourcesProvider))
            setProfileIconDisplayMode(ProfileIconDisplayMode.PROFILE_PICTURE_AND_TIER)
        } else {
            tierIconProfile.setTierIcon(tier.getTierIcon(resourcesProvider))
            setProfileIconDisplayMode(ProfileIconDisplayMode.TIER)
        }
    }

    private fun bindUserName(name: String) {
        userName.text = name
    }

    /**
     * Both labels get the same text, though only one is visible in each mode. For a balance of 5,
     * each becomes "5 " followed by the counted plural form for 5.
     */
    private fun updateBalanceText(balance: Int) {
        pointsTotal.text =
            "$balance ${Plural.points(PluralType.Counted(balance))}"
        bigPointsTotal.text =
            "$balance ${Plural.points(PluralType.Counted(balance))}"
    }
}
