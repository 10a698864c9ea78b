package it.quanolio.shopping.domain.common.usecase.balance

/**
 * The local guest's point balance (0 without a guest).
 */
interface IGetBalanceUseCase {
    operator fun invoke(): Int
}
