package it.quanolio.shopping.main

import android.app.Activity
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting

/**
 * The main screen navigates from the activity itself; its routing only holds the context.
 */
class MainActivityRouting : BaseRxRouting<Activity>(), MainActivityContract.Routing
