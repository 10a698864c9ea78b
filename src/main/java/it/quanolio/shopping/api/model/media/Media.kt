/*
 * Describes an image by its set of URLs plus its pixel width and height.
 */
package it.quanolio.shopping.api.model.media

data class Media(
    val urls: Urls,
    val width: Int,
    val height: Int
) {
    companion object {
        /**
         * The placeholder uses empty URLs and a 1 by 1 size, so its dimensions stay above zero.
         */
        fun placeholder() = Media(
            urls = Urls.placeholder(),
            width = 1,
            height = 1
        )
    }
}
