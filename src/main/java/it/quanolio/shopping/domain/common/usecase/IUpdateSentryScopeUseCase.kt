package it.quanolio.shopping.domain.common.usecase

/**
 * Keeps the crash reporter's user in step with the current guest.
 */
interface IUpdateSentryScopeUseCase {
    operator fun invoke()
}
