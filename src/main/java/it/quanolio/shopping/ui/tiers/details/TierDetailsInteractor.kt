package it.quanolio.shopping.ui.tiers.details

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.repository.ITierRepository
import it.quanolio.shopping.ui.tiers.model.TierData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TierDetailsInteractor : BaseRxInteractor(), TierDetailsContract.Interactor, KoinComponent {

    private val tierRepository: ITierRepository by inject()

    /**
     * Looks the tier up in the (cached) tiers list; an unknown id ends in NoSuchElementException.
     */
    override fun getTierData(id: Int): Single<TierData> =
        tierRepository.getTiers()
            .map { tiers -> tiers.first { it.id == id } }
}
