package it.quanolio.shopping.domain.mall_switch

import io.reactivex.Single
import it.quanolio.shopping.api.model.mall.MallSwitchResponse

/**
 * Moves the guest to another mall of the group (by the mall id of a deep link): the backend
 * answers the mall's organization, the guest there, its followed shops and a new session, which
 * replace the local ones; cached content of the old mall is dropped.
 */
interface ISwitchMallUseCase {
    operator fun invoke(mallId: String): Single<MallSwitchResponse>
}
