package it.quanolio.shopping.domain.common.usecase.error

/**
 * Reports a non-fatal problem to the crash reporter.
 */
interface ILogNonFataUseCase {
    operator fun invoke(message: String)
}
