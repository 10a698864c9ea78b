/*
 * Routing for the reward pager; all behaviour comes from ViperDetailsRouting.
 */
package it.quanolio.shopping.ui.rewards.details

import android.app.Activity
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting

class RewardDetailsRouting : ViperDetailsRouting<Activity>(), RewardDetailsContract.Routing
