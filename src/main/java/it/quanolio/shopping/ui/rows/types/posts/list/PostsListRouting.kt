/*
 * Opens the post detail screen for one post. The screen receives the chosen id, the ids of every
 * post in the list and the whole list as JSON. Any exception, including a missing context, is
 * caught and shown as a short error toast.
 */
package it.quanolio.shopping.ui.rows.types.posts.list

import android.app.Activity
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mateuszkoslacz.moviper.base.routing.BaseRxRouting
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PostsListRouting : BaseRxRouting<Activity>(), PostsListContract.Routing, KoinComponent {
    /**
     * Gson is resolved through Koin on first use.
     */
    private val gson: Gson by inject()

    override fun goToPostSingle(id: Int, posts: List<RowItem.Post>) {
        try {
            // A null relatedContext is turned into an exception so that the catch block below
            // reports it.
            relatedContext?.also { context ->
                context.startActivity(
                    PostDetailsActivity.createIntent(
                        context,
                        id,
                        posts.map { it.id }.toIntArray(),
                        gson.toJson(posts, object : TypeToken<List<RowItem.Post>>() {}.type)
                    )
                )
            } ?: throw RuntimeException("Invalid or null Context")
        } catch (e: Exception) {
            // The application context is used here because relatedContext may be null at this
            // point.
            Toast.makeText(
                QuanolioApplication.appContext,
                QuanolioApplication.appContext.getString(R.string.error_occurred),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
