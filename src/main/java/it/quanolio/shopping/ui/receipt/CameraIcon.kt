/*
 * Shared composable lambda that draws the camera vector drawable as a Material icon, ready to pass
 * into slot parameters.
 */
package it.quanolio.shopping.ui.receipt

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import it.quanolio.shopping.R

val cameraIconLambda: @Composable () -> Unit = {
	Icon(
		ImageVector.vectorResource(R.drawable.camera_icon),
		contentDescription = "Add"
	)
}
