package it.quanolio.shopping.ui.tiers.overview

import com.mateuszkoslacz.moviper.base.interactor.BaseRxInteractor

/**
 * The overview reads the tier and the balance through its presenter's use cases, so its
 * interactor only carries the VIPER lifecycle.
 */
class TierOverviewInteractor : BaseRxInteractor(), TierOverviewContract.Interactor
