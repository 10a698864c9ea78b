/*
 * Stateless helpers that set image backgrounds and aspect ratios in a ConstraintLayout, switch the
 * status bar icon color, tint images and Lottie animations, and hide the system bars.
 * setAspectRatioForImage feeds the text from getCappedAspectRatioString into a cloned
 * ConstraintSet. The status bar and immersive helpers write straight to the window's decor view
 * flags.
 */
package it.quanolio.shopping.util.widgets

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.util.BitFlagsUtil

object UIUtils {

    fun addAspectRatioKeepingBackgroundToConstraintLayout(viewGroup: ConstraintLayout, drawable: Drawable?) {
        // CENTER_CROP fills the layout while keeping the drawable's proportions.
        val imageView = ImageView(viewGroup.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setImageDrawable(drawable)
        }
        // Index 0 draws the image beneath every other child; the layout background is cleared so
        // it is not drawn as well.
        viewGroup.addView(imageView, 0)
        viewGroup.background = null
    }

    /**
     * Width over height is clamped to 1..3 as text: 1920x1080 gives "1.7777778", 100x400 gives
     * "1.0", 4000x1000 gives "3.0", and any zero or negative side gives "1.0".
     */
    fun getCappedAspectRatioString(width: Int, height: Int) =
        if (width > 0 && height > 0) (width.toFloat() / height).coerceAtLeast(1f)
            .coerceAtMost(3f)
            .toString() else "1.0"

    fun setAspectRatioForImage(mainLayout: ConstraintLayout?, imageView: ImageView, height: Int, width: Int) {
        val aspectRatioString = getCappedAspectRatioString(width, height)
        // The ratio takes effect only once the cloned constraints are applied back to the same
        // layout.
        ConstraintSet().run {
            clone(mainLayout)
            setDimensionRatio(imageView.id, aspectRatioString)
            applyTo(mainLayout)
        }
    }

    fun setStatusIconsColor(
        statusIconsColor: StatusbarConfig.StatusIconsColor,
        window: Window
    ) {
        // LIGHT clears the light-status-bar flag and DARK sets it, each writing only when the flag
        // differs; other values change nothing.
        when (statusIconsColor) {
            StatusbarConfig.StatusIconsColor.LIGHT -> {
                if (BitFlagsUtil.isFlagSet(
                        window.decorView.systemUiVisibility,
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )
                ) {
                    window.decorView.systemUiVisibility = BitFlagsUtil.unsetFlag(
                        window.decorView.systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )
                }
            }
            StatusbarConfig.StatusIconsColor.DARK -> {
                if (!BitFlagsUtil.isFlagSet(
                        window.decorView.systemUiVisibility,
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )
                ) {
                    window.decorView.systemUiVisibility = BitFlagsUtil.setFlag(
                        window.decorView.systemUiVisibility, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )
                }
            }
            else -> {
            }
        }
    }

    fun tintImageDrawable(imageView: ImageView, @ColorRes resId: Int) {
        ImageViewCompat.setImageTintList(
            imageView,
            ColorStateList.valueOf(ContextCompat.getColor(QuanolioApplication.appContext, resId))
        )
    }

    fun tintLottieAnimation(lottieAnimationView: LottieAnimationView, @ColorRes resId: Int) {
        tintLottieAnimationColor(lottieAnimationView, ContextCompat.getColor(lottieAnimationView.context, resId))
    }
    fun tintLottieAnimationColor(lottieAnimationView: LottieAnimationView, color: Int) {
        val filter = SimpleColorFilter(color)
        // KeyPath "**" matches every layer, so one shared filter tints the whole animation.
        lottieAnimationView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) { filter }
    }

    fun hideSystemUI(window: Window) {
        // Assigning rather than OR-ing clears earlier flags not listed here, including the
        // light-status-bar flag.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

}
