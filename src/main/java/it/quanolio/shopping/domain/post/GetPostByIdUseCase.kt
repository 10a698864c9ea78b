package it.quanolio.shopping.domain.post

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.domain.activity.findHomeRowItem
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import java.util.concurrent.TimeUnit

/**
 * The backend has no post-by-id call: the post is looked up in the home rows. A found post is
 * kept for an hour under [KeyTag.POST_DETAILS].
 */
class GetPostByIdUseCase(
    private val consumerApi: ConsumerApi,
    private val cacheManager: ICacheManager
) : IGetPostByIdUseCase {

    override fun invoke(id: Int): Single<RowItem.Post> =
        cacheManager.getCachedData(
            KeyTag.POST_DETAILS,
            "$POST_KEY_PREFIX$id",
            RowItem.Post::class.java,
            ExpirationTime(1, TimeUnit.HOURS)
        ) {
            consumerApi.findHomeRowItem<RowItem.Post>(id)
        }

    private companion object {
        const val POST_KEY_PREFIX = "post_by_id_"
    }
}
