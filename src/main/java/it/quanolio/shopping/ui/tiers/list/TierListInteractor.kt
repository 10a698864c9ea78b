/*
 * Turns the tier repository's data into rows for the tier list screen. loadTiers maps each
 * TierData to a TiersListModel that holds its id, its name and an icon resolved through the
 * injected resource provider.
 */
package it.quanolio.shopping.ui.tiers.list

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor
import io.reactivex.Single
import it.quanolio.shopping.repository.ITierRepository
import it.quanolio.shopping.ui.tiers.getTierIcon
import it.quanolio.shopping.ui.tiers.model.TierData
import it.quanolio.shopping.ui.tiers.model.TiersListModel
import it.quanolio.shopping.util.resource.IResourceProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TierListInteractor : BaseRxInteractor(), TierListContract.Interactor, KoinComponent {

    private val tierRepository: ITierRepository by inject()
    private val resourceProvider: IResourceProvider by inject()

    /**
     * Mapping happens inside the Single, so nothing is fetched until the caller subscribes, and an
     * empty tier list yields an empty row list.
     */
    override fun loadTiers(): Single<List<TiersListModel>> {
        return tierRepository.getTiers()
            .map { allTiersData: List<TierData> ->
                allTiersData.map { TiersListModel(it.id, it.name, it.getTierIcon(resourceProvider)) }
            }
    }

}
