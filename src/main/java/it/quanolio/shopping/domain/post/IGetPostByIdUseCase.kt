/*
 * Declares the lookup of a single post by id, delivered as a Single.
 */
package it.quanolio.shopping.domain.post

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Loads one post.
 */
interface IGetPostByIdUseCase {
    operator fun invoke(id: Int): Single<RowItem.Post>
}
