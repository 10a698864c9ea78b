package it.quanolio.shopping.domain.guest

import io.reactivex.Single
import it.quanolio.shopping.api.model.auth.VerifyRequestInput
import it.quanolio.shopping.api.model.auth.VerifyRequestResponse

/**
 * Asks the backend to send the SMS verification code for the given credentials.
 */
interface IVerifyGuestUseCase {
    operator fun invoke(input: VerifyRequestInput): Single<VerifyRequestResponse>
}
