/*
 * Contract for loading a post's HTML; the callback defaults to doing nothing.
 */
package it.quanolio.shopping.ui.posts

import io.reactivex.Single
import it.quanolio.shopping.api.model.rows.RowItem

interface IGetPostHtmlUseCase {
    operator fun invoke(post: RowItem.Post, onApiRequest: () -> Unit = {}): Single<String>
}
