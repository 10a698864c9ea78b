/*
 * Plays a Lottie animation from a raw resource and recolors it with SRC_ATOP color filters, either
 * over all content or only under named layer paths. The composition is loaded and remembered per
 * resource id, the tint mode decides which dynamic color-filter properties are built, and both go
 * to LottieAnimation.
 */
package it.quanolio.shopping.ui.composables.common

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.RawRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

@Composable
fun TintedLottieAnimation(
    modifier: Modifier = Modifier,
    @RawRes animRawRes: Int,
    tintMode: LottieTintMode,
) {
    // The delegated state updates once the resource is parsed, which recomposes with the loaded
    // composition.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animRawRes))
    // Everything uses the key path "**" to match all content; Layers gives each tint its layer
    // names plus "**", so names ["a", "b"] become the path a, b, ** and match everything beneath
    // it. SRC_ATOP keeps each shape's alpha and replaces its color.
    val dynamicProperties = when (tintMode) {
        is LottieTintMode.Everything -> rememberLottieDynamicProperties(
            rememberLottieDynamicProperty(
                property = LottieProperty.COLOR_FILTER,
                keyPath = *arrayOf("**"),
                callback = {
                    PorterDuffColorFilter(
                        tintMode.tintColor.toArgb(),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            )
        )
        is LottieTintMode.Layers -> rememberLottieDynamicProperties(
            *tintMode.layersColorTints.map { colorTint ->
                rememberLottieDynamicProperty(
                    property = LottieProperty.COLOR_FILTER,
                    keyPath = *(colorTint.layerNames + "**").toTypedArray(),
                    callback = {
                        PorterDuffColorFilter(
                            colorTint.tintColor.toArgb(),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                )
            }.toTypedArray()
        )
    }
    // Only the bare default Modifier is swapped for fillMaxSize; any other modifier is passed
    // through unchanged.
    val modifierToUse = if (modifier == Modifier) Modifier.fillMaxSize() else modifier
    LottieAnimation(
        composition = composition,
        modifier = modifierToUse,
        dynamicProperties = dynamicProperties
    )
}
