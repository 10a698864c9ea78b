package it.quanolio.shopping.domain.common.usecase

/**
 * Sends the guest's consent to the backend and stores the guest it returns.
 */
interface IConsentUseCase {
    operator fun invoke()
}
