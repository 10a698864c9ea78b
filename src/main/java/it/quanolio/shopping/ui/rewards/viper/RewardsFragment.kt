package it.quanolio.shopping.ui.rewards.viper

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mateuszkoslacz.moviper.base.view.fragment.autoinject.passive.ContextHolderFragment
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.rewards.loyalty.LoyaltyFragment
import it.quanolio.shopping.ui.signup.auth.AuthFragment
import it.quanolio.shopping.ui.signup.auth.AuthScreenType

/**
 * The rewards tab of the main screen: the loyalty screen for a signed-in guest, the sign-in
 * screen otherwise. Its contract reads the arguments as the nullable args, so it attaches its
 * presenter itself instead of through the VIPER fragment base.
 */
class RewardsFragment : ContextHolderFragment(), RewardsContract.View {

    private var presenter: RewardsPresenter? = null

    override val uiEvents: PublishSubject<RewardsEvent> = PublishSubject.create()

    override val args: Bundle?
        get() = arguments

    /**
     * The answer needs no handling here: the loyalty screen reads the permission when it checks
     * the guest in.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_rewards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = RewardsPresenter().also { it.attachView(this) }
    }

    override fun onDestroyView() {
        presenter?.detachView(false)
        presenter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        uiEvents.onNext(RewardsEvent.OnResume)
    }

    override fun showRewardsScreen() = showChild(LoyaltyFragment())

    override fun showLoginScreen() = showChild(AuthFragment(AuthScreenType.Loyalty))

    override fun showLocationPermissionDialog() {
        locationPermissionLauncher.launch(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        )
    }

    private fun showChild(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.rewards_content, fragment)
            .commitAllowingStateLoss()
    }
}
