/*
 * Implements the change-email screen's interactor by passing each call to one of three lazily
 * injected Koin dependencies: the guest repository for the locally stored guest, the consumer API
 * for the request-then-confirm email change, and the events logger for screen analytics.
 */
package it.quanolio.shopping.ui.change_email

import android.util.Patterns

import io.reactivex.Single

import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.model.RequestChangeEmail
import it.quanolio.shopping.api.model.guest.Guest
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChangeEmailInteractor : BaseRxInteractor(), ChangeEmailContract.Interactor, KoinComponent {

    private val guestRepo by inject<IGuestRepository>()
    private val consumerApi by inject<ConsumerApi>()
    private val logger by inject<IEventsLogger>()

    override fun saveGuest(guest: Guest) {
        guestRepo.setLocalGuest(guest)
    }

    override fun getCurrentEmail(): String {
        // Returns an empty string when no guest is stored locally or its email is null, so callers
        // never receive null.
        return guestRepo.getLocalGuest()?.email.orEmpty()
    }

    override fun verifyEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    override fun changeEmail(data: RequestChangeEmail): Single<Unit> {
        return consumerApi.requestEmailChange(data)
    }

    /**
     * The confirmed Guest is not stored here; saveGuest persists it locally.
     */
    override fun confirmEmailChange(data: RequestChangeEmail): Single<Guest> {
        return consumerApi.confirmEmailChange(data)
    }

    override fun logScreenStart() {
        logger.logScreenStarted(AnalyticsEvent.ScreenEnum.CHANGE_EMAIL)
    }

    override fun logScreenStopped() {
        logger.logScreenStopped(AnalyticsEvent.ScreenEnum.CHANGE_EMAIL)
    }

}
