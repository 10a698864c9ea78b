package it.quanolio.shopping.domain.shop

import io.reactivex.Single
import it.quanolio.shopping.api.model.shop.Shop

/**
 * The shop with the given id (errors when there is none).
 */
interface IGetShopByIdUseCase {
    operator fun invoke(id: Int): Single<Shop>
}
