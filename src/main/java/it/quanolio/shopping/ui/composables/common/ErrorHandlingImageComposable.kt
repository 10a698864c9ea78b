package it.quanolio.shopping.ui.composables.common

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import it.quanolio.shopping.ui.composables.theme.light
import it.quanolio.shopping.ui.composables.theme.medium

private const val DEFAULT_RATIO = 16f / 9

private sealed interface ImageLoadState {
    object Loading : ImageLoadState
    class Loaded(val bitmap: ImageBitmap) : ImageLoadState
    object Failed : ImageLoadState
}

/**
 * Compose counterpart of ErrorHandlingImageView: loads url with Picasso, shows the light
 * placeholder while loading and a warning mark on it when the url is missing or the load fails.
 *
 * imageRatio (width / height) is the known ratio of the image and sizes it in every state.
 * failAspectRatio sizes the placeholder when imageRatio is not given; a loaded image then takes its
 * own ratio, unless fixWith keeps failAspectRatio for it too (the image is cropped to fit).
 */
@Composable
fun ErrorHandlingImageComposable(
    modifier: Modifier = Modifier,
    url: String?,
    imageRatio: Float? = null,
    failAspectRatio: Float? = null,
    fixWith: Boolean = false,
) {
    var state: ImageLoadState by remember(url) { mutableStateOf(ImageLoadState.Loading) }

    DisposableEffect(url) {
        // Picasso keeps targets weakly; this one is held by the effect until it is disposed.
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                state = ImageLoadState.Loaded(bitmap.asImageBitmap())
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                state = ImageLoadState.Failed
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                state = ImageLoadState.Loading
            }
        }
        if (url.isNullOrBlank()) {
            state = ImageLoadState.Failed
        } else {
            Picasso.get().load(url).into(target)
        }
        onDispose { Picasso.get().cancelRequest(target) }
    }

    val placeholderRatio = imageRatio ?: failAspectRatio ?: DEFAULT_RATIO

    when (val current = state) {
        is ImageLoadState.Loaded -> {
            val bitmap = current.bitmap
            val ratio = imageRatio
                ?: failAspectRatio?.takeIf { fixWith }
                ?: (bitmap.width.toFloat() / bitmap.height.coerceAtLeast(1))
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = modifier.aspectRatio(ratio),
                contentScale = ContentScale.Crop
            )
        }
        ImageLoadState.Loading -> Box(
            modifier = modifier
                .aspectRatio(placeholderRatio)
                .background(light)
        )
        ImageLoadState.Failed -> Box(
            modifier = modifier
                .aspectRatio(placeholderRatio)
                .background(light),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Filled.Warning,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = medium
            )
        }
    }
}
