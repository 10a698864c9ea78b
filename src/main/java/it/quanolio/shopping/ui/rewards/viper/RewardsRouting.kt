package it.quanolio.shopping.ui.rewards.viper

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

/**
 * The rewards tab swaps its own child screens (rewards or login), so its routing only carries the
 * VIPER lifecycle.
 */
class RewardsRouting : BaseRxRouting<Activity>(), RewardsContract.Routing
