package it.quanolio.shopping.domain.common.usecase

/**
 * Registers the push backends again whenever the guest id changes.
 */
interface IUpdatePushBackendsUseCase {
    operator fun invoke()
}
