/*
 * Base fragment that republishes its lifecycle callbacks as RxJava PublishSubject events and
 * offers an in-context sign-in flow. onViewCreated, onResume and onPause each emit 1 on their
 * subject. A successful sign-in emits Activity.RESULT_OK (-1) on fragmentOnViewCreated instead, so
 * subscribers can tell the two cases apart.
 */
package it.quanolio.shopping.ui.home

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import it.quanolio.shopping.ui.signup.auth.AuthActivity
import it.quanolio.shopping.ui.signup.auth.AuthScreenType
import it.quanolio.shopping.util.events.AnalyticsEvent

import io.reactivex.subjects.PublishSubject

abstract class DetailsContentFragment<DataType> : Fragment {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * PublishSubjects deliver only to subscribers present at emission, so anything emitted before
     * a subscription is lost.
     */
    val fragmentOnViewCreated = PublishSubject.create<Int>()
    val fragmentOnResume = PublishSubject.create<Int>()
    val fragmentOnPause = PublishSubject.create<Int>()

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * as the Activity Result API requires; a cancelled or failed sign-in emits nothing.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            fragmentOnViewCreated.onNext(Activity.RESULT_OK)
        }

    fun launchSignIn(id: Int, openedFrom: AnalyticsEvent.ScreenEnum) {
        // Stores the chosen id on the host activity's intent; this is skipped when the fragment is
        // not attached.
        activity?.intent?.apply {
            putExtra("selectedObjectId", id)
        }
        AuthActivity.createIntent(
            context = requireContext(),
            type = AuthScreenType.InContext(openedFrom)
        ).also(signInLauncher::launch)
    }

    open fun performSignInAction() = Unit

    override fun onPause() {
        super.onPause()
        fragmentOnPause.onNext(1)
    }

    override fun onResume() {
        super.onResume()
        fragmentOnResume.onNext(1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentOnViewCreated.onNext(1)
    }

    abstract fun updateUI(model: DataType)
}
