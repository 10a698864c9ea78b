/*
 * Claims sign-up points for a logged-in guest who has not yet received them, then stores the
 * returned guest, notifies the tracker and analytics, and shows the result in a dialog. The
 * network call runs on the IO scheduler, while the side effects and the dialog run on the main
 * thread.
 */
package it.quanolio.shopping.domain.action

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.action.ActionResult
import it.quanolio.shopping.api.model.guest.hasReceivedSignUpPoints
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.strategies.tracking.IAggregateTracker
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.subscribeSafe
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

class SignUpActionUseCase(
    private val api: ConsumerApi,
    private val authFacade: IAuthFacadeAdapter,
    private val guestRepository: IGuestRepository,
    private val aggregateTracker: IAggregateTracker,
    private val eventsLogger: IEventsLogger
) : ISignUpActionUseCase {
    override operator fun invoke(context: Context) {
        if (!authFacade.isLoggedIn()) return
        // The extension decides from the stored guest whether the reward was already granted, and
        // if so no request is sent.
        if (guestRepository.localGuest.hasReceivedSignUpPoints()) return
        api.signUpAction()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // The returned guest replaces the stored one before tracking and logging, so later
                // reads of localGuest see the updated balance.
                guestRepository.localGuest = it.guest
                aggregateTracker.signup(it.guest)
                eventsLogger.logEarnedPoints(
                    it.amount,
                    it.guest.balance,
                    AnalyticsEvent.EarnedPointsType.SIGNUP
                )
            }
            .map { ActionResult(it.title, it.message) }
            .subscribeSafe { result ->
                val activity = context as? Activity
                // A context that is not an Activity skips this check. For a finishing or destroyed
                // Activity the result is dropped instead of shown in a dialog.
                if (activity != null && (activity.isFinishing || activity.isDestroyed)) return@subscribeSafe
                AlertDialog.Builder(context)
                    .setTitle(result.title)
                    .setMessage(result.message)
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
    }
}
