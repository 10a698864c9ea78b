/*
 * Describes a tint choice: one color over everything, or several colors, each applied to a list of
 * layer names.
 */
package it.quanolio.shopping.ui.composables.common

import androidx.compose.ui.graphics.Color

sealed interface LottieTintMode {

    data class Layers(val layersColorTints: List<LayersColorTint>) : LottieTintMode

    data class Everything(val tintColor: Color) : LottieTintMode

    data class LayersColorTint(val tintColor: Color, val layerNames: List<String>)

}
