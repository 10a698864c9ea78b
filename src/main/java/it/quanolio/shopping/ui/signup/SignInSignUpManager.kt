/*
 * Holds the sign-in and sign-up form values as mutable strings plus a shared PublishSubject of UI
 * events; clear() resets every string to empty, and onNextEvent() narrows that subject to
 * OnNextEvent items.
 */
package it.quanolio.shopping.ui.signup

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.ui.common.event.UiEvent

class SignInSignUpManager : ISignInSignUpManager {

    override var email: String = ""

    override var password: String = ""

    override var fbToken: String = ""

    override var phoneNumber: String = ""

    override var lastDigitsOfThePhoneNumber: String = ""

    override val signInEvents: PublishSubject<UiEvent> = PublishSubject.create()

    override fun clear() {
        email = ""
        password = ""
        fbToken = ""
        phoneNumber = ""
        lastDigitsOfThePhoneNumber = ""
    }

    /**
     * Subscribers only receive events emitted after subscribing, since a PublishSubject replays
     * nothing.
     */
    override fun onNextEvent(): Observable<SignUpEvent.OnNextEvent> {
        return signInEvents.ofType(SignUpEvent.OnNextEvent::class.java)
    }
}
