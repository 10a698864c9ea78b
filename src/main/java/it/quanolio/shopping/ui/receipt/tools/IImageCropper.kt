/*
 * Contract for finding receipt crop corners, cropping a photo file to a quad, and deciding whether
 * to show a crop screen.
 */
package it.quanolio.shopping.ui.receipt.tools

import android.graphics.Bitmap

import com.websitebeaver.documentscanner.models.Quad

import java.io.File

interface IImageCropper {
    fun getDefaultCropPoints(file: File): Pair<Bitmap, Quad>

    fun crop(file: File): Bitmap

    fun crop(absolutePath: String, corners: Quad): Bitmap

    fun showCropScreen(file: File): Boolean
}
