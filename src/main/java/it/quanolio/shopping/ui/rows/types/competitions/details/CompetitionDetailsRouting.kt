/*
 * Competition pager routing; all behaviour comes from ViperDetailsRouting over Activity.
 */
package it.quanolio.shopping.ui.rows.types.competitions.details

import android.app.Activity
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsRouting

class CompetitionDetailsRouting : ViperDetailsRouting<Activity>(), CompetitionDetailsContract.Routing
