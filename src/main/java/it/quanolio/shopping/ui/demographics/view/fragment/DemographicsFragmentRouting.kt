package it.quanolio.shopping.ui.demographics.view.fragment

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

/**
 * A page navigates nowhere by itself; moving between pages is the activity's job.
 */
class DemographicsFragmentRouting : BaseRxRouting<Activity>(), DemographicsFragmentContract.Routing
