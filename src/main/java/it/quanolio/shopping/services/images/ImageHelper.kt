package it.quanolio.shopping.services.images

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import it.quanolio.shopping.api.model.media.Media
import it.quanolio.shopping.api.model.media.Urls
import it.quanolio.shopping.api.model.media.getMobileOrFallback

/**
 * Image loading through Picasso.
 */
object ImageHelper {

    /**
     * Which of a media's sizes to load.
     */
    enum class ImageSize(val pick: (Urls) -> String?) {
        THUMBNAIL({ it.thumbnail ?: it.getMobileOrFallback() }),
        MOBILE({ it.getMobileOrFallback() })
    }

    /**
     * Warms Picasso's cache so a screen opened next shows the image at once. Blank urls are
     * skipped.
     */
    fun preFetchImage(url: String?) {
        if (url.isNullOrBlank()) return
        Picasso.get().load(url).fetch()
    }

    fun loadImage(url: String, imageView: ImageView) {
        Picasso.get().load(url).into(imageView)
    }

    /**
     * The context is not needed by Picasso; it is kept for the callers that pass theirs.
     */
    @Suppress("UNUSED_PARAMETER")
    fun loadImage(context: Context?, media: Media, imageView: ImageView, size: ImageSize) {
        val url = size.pick(media.urls)
        if (url.isNullOrBlank()) return
        Picasso.get().load(url).into(imageView)
    }

    /**
     * Shows [placeholder] while loading and when the media is missing or fails.
     */
    fun loadImageWithCustomPlaceholder(media: Media?, placeholder: Drawable, imageView: ImageView) {
        val url = media?.urls?.let(ImageSize.MOBILE.pick)
        if (url.isNullOrBlank()) {
            imageView.setImageDrawable(placeholder)
            return
        }
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }
}
