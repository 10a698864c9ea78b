package it.quanolio.shopping.domain.shop

import io.reactivex.Single
import it.quanolio.shopping.api.model.shop.Shop
import it.quanolio.shopping.repository.IShopRepository

/**
 * Looks the shop up in the (cached) shop list.
 */
class GetShopByIdUseCase(private val shopRepository: IShopRepository) : IGetShopByIdUseCase {

    override fun invoke(id: Int): Single<Shop> = shopRepository.getShopById(id)
}
