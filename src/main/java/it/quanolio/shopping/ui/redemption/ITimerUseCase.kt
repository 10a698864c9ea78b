package it.quanolio.shopping.ui.redemption

import da.g_2

/**
 * Takes a nullable timer, since RedemptionConfirmationConfig.timer defaults to null.
 */
interface ITimerUseCase {
    operator fun invoke(timer: Int?): g_2<RedemptionTimerState>
}
