/*
 * A Koin factory that builds a new Navigator on each request, with the activity passed as a
 * parameter.
 */
package it.quanolio.shopping.ui.navigation

import android.app.Activity
import org.koin.dsl.module

val navigatorModule = module(createdAtStart = false) {
    factory<INavigator> { (activity: Activity) ->
        Navigator(activity)
    }
}
