/*
 * Routing for shop details that adds no members, inheriting everything from ViperDetailsRouting.
 */
package it.quanolio.shopping.ui.shops.details

import android.app.Activity
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting

class ShopDetailsRouting : ViperDetailsRouting<Activity>(), ShopDetailsContract.Routing
