/*
 * Routing of the follow-categories step; its only move is on to MainActivity.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import android.app.Activity
import android.content.Intent
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.main.MainActivity

class FollowCategoriesRouting : BaseRxRouting<Activity>(), FollowCategoriesContract.Routing {

    /**
     * The categories step is over: the main screen replaces it.
     */
    override fun goToMain() {
        // Null once the routing is detached from its activity; the call then does nothing.
        val activity = relatedContext ?: return
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
