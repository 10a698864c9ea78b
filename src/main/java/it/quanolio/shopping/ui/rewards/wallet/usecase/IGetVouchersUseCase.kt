package it.quanolio.shopping.ui.rewards.wallet.usecase

import it.quanolio.shopping.api.model.guest.Voucher

/**
 * The vouchers in the signed-in guest's wallet.
 */
interface IGetVouchersUseCase {
    operator fun invoke(): List<Voucher>
}
