package it.quanolio.shopping.domain.guest

import io.reactivex.Single
import it.quanolio.shopping.api.model.auth.VerifyRequestInput
import it.quanolio.shopping.api.model.auth.VerifyRequestResponse
import it.quanolio.shopping.api.quanolio.IQuanolioApi

/**
 * The backend checks the credentials and sends the SMS code to the phone on file (or the one
 * given); the response says where it went.
 */
class VerifyGuestUseCase(private val api: IQuanolioApi) : IVerifyGuestUseCase {

    override fun invoke(input: VerifyRequestInput): Single<VerifyRequestResponse> = api.verifyGuest(input)
}
