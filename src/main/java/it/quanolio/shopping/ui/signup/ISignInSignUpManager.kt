package it.quanolio.shopping.ui.signup

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Holds what the sign-in / sign-up steps collect (credentials, Facebook token, phone) and the
 * event bus the steps and their holder activity talk over.
 */
interface ISignInSignUpManager {
    var email: String
    var password: String
    var fbToken: String
    var phoneNumber: String
    var lastDigitsOfThePhoneNumber: String

    /**
     * Steps send [SignUpEvent]s here; the holder presenter forwards the "next" presses into it.
     */
    val signInEvents: PublishSubject<UiEvent>

    /**
     * Empties the collected fields.
     */
    fun clear()

    /**
     * The "next" presses, each naming the step it is meant for.
     */
    fun onNextEvent(): Observable<SignUpEvent.OnNextEvent>
}
