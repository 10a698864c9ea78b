/*
 * Invocable contract that maps an optional timer value to a flow of RedemptionTimerState.
 */
package it.quanolio.shopping.ui.redemption

import kotlinx.coroutines.flow.Flow

interface ITimerUseCase {
    operator fun invoke(timer: Int?): Flow<RedemptionTimerState>
}
