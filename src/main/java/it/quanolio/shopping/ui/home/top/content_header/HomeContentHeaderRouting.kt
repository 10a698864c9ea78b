/*
 * Starts the mall selector or the search activity from the Activity the routing is attached to.
 */
package it.quanolio.shopping.ui.home.top.content_header

import android.app.Activity
import android.content.Intent
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.ui.mall.viper.MallSelectorActivity
import it.quanolio.shopping.ui.search.SearchActivity

class HomeContentHeaderRouting : BaseRxRouting<Activity>(), HomeContentHeaderContract.Routing {

    override fun openMallSelector() {
        // When no Activity is attached the call does nothing, so a click after detach is dropped
        // quietly.
        relatedContext?.let { it.startActivity(Intent(it, MallSelectorActivity::class.java)) }
    }

    override fun openSearch() {
        relatedContext?.let { it.startActivity(Intent(it, SearchActivity::class.java)) }
    }
}
