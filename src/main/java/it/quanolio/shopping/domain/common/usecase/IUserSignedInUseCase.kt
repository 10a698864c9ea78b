package it.quanolio.shopping.domain.common.usecase

/**
 * True when the user is signed in (not an anonymous guest).
 */
interface IUserSignedInUseCase {
    operator fun invoke(): Boolean
}
