/*
 * Routing of the activity pager, with all behaviour taken from ViperDetailsRouting.
 */
package it.quanolio.shopping.ui.rows.types.activities.details

import android.app.Activity
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting

class ActivityDetailsRouting : ViperDetailsRouting<Activity>(), ActivityDetailsContract.Routing
