package it.quanolio.shopping.ui.receipt.tools

import android.graphics.Bitmap

import model.CropCorners

import java.io.File

interface IImageCropper {
    /**
     * Returns the loaded image with the corners to preselect on the crop screen.
     */
    fun getDefaultCropPoints(file: File): Pair<Bitmap, CropCorners>

    fun crop(file: File): Bitmap

    fun crop(absolutePath: String, corners: CropCorners): Bitmap

    fun showCropScreen(file: File): Boolean
}
