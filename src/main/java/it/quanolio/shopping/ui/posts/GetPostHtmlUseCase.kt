/*
 * Returns a post's HTML. A stored copy is used when it was saved after the post's last update.
 * Otherwise the HTML is fetched from the API and stored with the device time of the fetch. The
 * HTML and its save time sit under two keys built from the post id.
 */
package it.quanolio.shopping.ui.posts

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.sdk.util.QuanolioTime
import timber.log.Timber
import java.util.Date

class GetPostHtmlUseCase(
    private val storageManager: IStorageManager,
    private val api: IQuanolioApi
) : IGetPostHtmlUseCase {

    override fun invoke(post: RowItem.Post, onApiRequest: () -> Unit) : Single<String> {
        val postDate = storageManager.getObject(POST_DATE_PREFIX + post.id, Long::class.java)?.let { Date(it) }
        val apiDate = QuanolioTime.dateFromPrettyTimestring(post.updatedAt)
        val localHtml = storageManager.getString(POST_PREFIX + post.id)

        // The cache is used only if a save time exists, is later than updatedAt, and the stored
        // text isn't blank. For example, saved 11:00 and updated 10:00 uses the cache, while
        // updated 12:00 refetches.
        return if (postDate?.after(apiDate) == true && localHtml.isBlank().not()) {
            Timber.d("from cache")
            Single.just(localHtml)
        } else {
            Timber.d("from from api")
            onApiRequest()

            api.getPostHtml(post.id)
                .map { it.string() }
                .doOnSuccess { html ->
                    Timber.d("writing to cache")
                    // Only successful responses are written, so a failed request leaves any older
                    // copy in place.
                    storageManager.saveString(POST_PREFIX + post.id, html)
                    storageManager.saveObject(POST_DATE_PREFIX + post.id, Date().time)
                }
                .subscribeOn(Schedulers.io())
        }
    }

    companion object {
        const val POST_PREFIX = "post_"
        const val POST_DATE_PREFIX = "post_date_"
    }
}
