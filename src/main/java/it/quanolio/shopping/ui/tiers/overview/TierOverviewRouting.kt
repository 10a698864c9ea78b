package it.quanolio.shopping.ui.tiers.overview

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

/**
 * The overview opens nothing by itself (the actions card is a dialog of its view), so its routing
 * only carries the VIPER lifecycle.
 */
class TierOverviewRouting : BaseRxRouting<Activity>(), TierOverviewContract.Routing
