/*
 * Wraps an ImageView in a frame that loads a remote image with Picasso, shows a light placeholder
 * while loading, and fades in an error overlay on failure. Each public loadImage overload reduces
 * its input to a URL and a ratio string such as "16:9". It then calls setLoadingState(LOADING),
 * which applies the ratio and either starts the Picasso request or switches straight to ERROR when
 * no usable URL is set. Picasso's callback then moves the state to SUCCESS or ERROR. The ratio and
 * the blur flag come from the constructor or from XML attributes.
 */
package it.quanolio.shopping.util.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.squareup.picasso.Picasso
import com.squareup.picasso.Callback
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.media.Media
import jp.wasabeef.picasso.transformations.BlurTransformation

/**
 * Use this view as an image view to handle the loading phase and the failed error.
 */
class ErrorHandlingImageView : FrameLayout {

    /**
     * Holds the URL_NOT_SET sentinel when a null URL is given; loadImage() treats the sentinel,
     * like a blank string, as an error.
     */
    private var imageUrl = URL_NOT_SET

    /**
     * Ratio string for ConstraintLayout's dimensionRatio; the Float overload turns 1.5f into
     * "1.5", and the width/height overload turns (4, 3) into "4:3".
     */
    private var imageAspectRatio: String = DEFAULT_RATIO

    private var blur = false

    private lateinit var imageContainer: ConstraintLayout

    private lateinit var imageView: ImageView

    private lateinit var errorOverlay: View

    val state: LoadingState
        get() = _state

    /**
     * Starts as LOADING even before any image has been requested.
     */
    private var _state: LoadingState = LoadingState.LOADING

    enum class LoadingState { LOADING, SUCCESS, ERROR }

    /**
     * Code-created instances keep the default 16:9 ratio and take blur from the argument.
     */
    constructor(context: Context, blur: Boolean = false) : super(context) {
        inflate(context, R.layout.error_handling_image_view, this)
        with(this) {
            imageContainer = findViewById(R.id.imageContainer)
            imageView = findViewById(R.id.imageView)
            errorOverlay = findViewById(R.id.failedLoadingOverlay)
            this.blur = blur
        }
    }

    /**
     * Inflated instances read the ratio and blur from the ErrorHandlingImageView styleable.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.error_handling_image_view, this)
        with(this) {
            imageContainer = findViewById(R.id.imageContainer)
            imageView = findViewById(R.id.imageView)
            errorOverlay = findViewById(R.id.failedLoadingOverlay)
            applyAttributes(attrs)
        }
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.ErrorHandlingImageView).apply {
            handleImageAttributes(this)
            // Index 0 is the blur flag (default false); the array is recycled right after this, so
            // no read may follow it.
            blur = getBoolean(0, false)
            recycle()
        }
    }

    private fun handleImageAttributes(a: TypedArray) {
        // Index 1 is the ratio; a missing attribute resets it to 16:9.
        a.getString(1)?.let {
            imageAspectRatio = it
        } ?: run { imageAspectRatio = DEFAULT_RATIO }
    }

    private fun setAspectRatioForImage() {
        with(imageView) {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                // The parent is a ConstraintLayout, so the image's height follows its width
                // through this ratio; reassigning layoutParams makes the new ratio take effect.
                dimensionRatio = imageAspectRatio
            }.also {
                layoutParams = it
            }
            val minimumHeight = this@ErrorHandlingImageView.minimumHeight
            // A positive minimumHeight on this frame becomes a minimum-height constraint on the
            // image, so a wide ratio can't shrink it below that height.
            if (minimumHeight > 0) {
                ConstraintSet().also { constraintSet ->
                    constraintSet.clone(imageContainer)
                    constraintSet.constrainMinHeight(R.id.imageView, minimumHeight)
                    constraintSet.applyTo(imageContainer)
                }
            }
        }
    }

    internal fun setLoadingState(state: LoadingState) {
        // Set first: LOADING without a URL sets ERROR from inside its branch, and that must stay.
        _state = state
        when (state) {
            LoadingState.LOADING -> {
                // The light colour acts as a placeholder while the request runs.
                imageView.setImageResource(R.color.light)
                errorOverlay.gone()
                loadImage()
            }
            LoadingState.ERROR -> {
                imageView.setImageResource(R.color.light)
                // The overlay is reset to transparent first, so it fades in over 250 ms each time
                // an error shows.
                errorOverlay.alpha = 0f
                errorOverlay
                    .animate()
                    .alpha(1f)
                    .setDuration(250)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                errorOverlay.show()
            }
            LoadingState.SUCCESS -> {
                // Picasso has already drawn the image by now, so only the overlay needs hiding.
                errorOverlay.gone()
            }
        }
    }

    fun loadImage(url: String?) {
        loadImage(url, imageAspectRatio)
    }

    /**
     * Shows a local drawable directly and leaves state unchanged.
     */
    fun setImageResource(@DrawableRes resource: Int) {
        imageView.setImageResource(resource)
        setAspectRatioForImage()
        errorOverlay.gone()
    }

    fun loadImage(url: String?, aspectRatio: Float) {
        loadImage(url, aspectRatio.toString())
    }

    fun loadImage(url: String?, width: Int?, height: Int?) {
        // A null side counts as 1, so (800, null) gives "800:1".
        loadImage(url, "${(width ?: 1)}:${(height ?: 1)}")
    }

    fun loadImage(media: Media) {
        // Uses the media's mobile URL with its own ratio; for example, 1080 by 720 gives
        // "1080:720".
        val ratio = "${media.width}:${media.height}"
        loadImage(media.urls.mobile, ratio)
    }

    private fun loadImage(url: String?, aspectRatio: String = this.imageAspectRatio) {
        imageUrl = url ?: URL_NOT_SET
        if (aspectRatio != imageAspectRatio)
            imageAspectRatio = aspectRatio
        // Going through LOADING resets the placeholder and the overlay before the request starts.
        setLoadingState(LoadingState.LOADING)
    }

    private fun loadImage() {
        setAspectRatioForImage()
        if (imageUrl == URL_NOT_SET || imageUrl.isBlank()) {
            setLoadingState(LoadingState.ERROR)
        } else {
            // The request is posted rather than run inline, so fit(), which needs the view's
            // measured size, runs after this call returns.
            imageView.post {
                Picasso.get().load(imageUrl).fit().centerCrop().apply {
                    if (blur) transform(BlurTransformation(context, 100))
                }.into(imageView, object : Callback {
                    override fun onSuccess() {
                        setLoadingState(LoadingState.SUCCESS)
                    }

                    override fun onError(e: Exception) {
                        setLoadingState(LoadingState.ERROR)
                    }
                })
            }
        }
    }

    fun fade(show: Boolean) {
        // Sets the image to 20% opacity when show is true and back to full opacity otherwise; the
        // overlay is not affected.
        imageView.alpha = if (show) 0.2f else 1f
    }

    companion object {

        private const val URL_NOT_SET = "NOT_SET"

        private const val DEFAULT_RATIO = "16:9"
    }
}
