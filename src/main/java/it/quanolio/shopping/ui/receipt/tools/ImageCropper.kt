/*
 * Crops receipt photos with a document detector and falls back to an inset rectangle when no
 * corners are found. A file can be cropped in one step. Otherwise getDefaultCropPoints supplies
 * the bitmap and corners for editing, and crop with explicit corners finishes the job. Both crop
 * methods delete the source file afterwards, so each file can be cropped only once.
 */
package it.quanolio.shopping.ui.receipt.tools

import com.websitebeaver.documentscanner.DocumentDetector

import android.graphics.Bitmap

import com.websitebeaver.documentscanner.extensions.move

import com.websitebeaver.documentscanner.models.Quad
import com.websitebeaver.documentscanner.models.Document

import com.websitebeaver.documentscanner.utils.ImageUtil

import org.opencv.core.Point

import java.io.File

class ImageCropper(private val documentDetector: DocumentDetector) : IImageCropper {

    /**
     * Inset in pixels from each image edge, used for the fallback corners.
     */
    private val cropperOffsetWhenCornersNotFound = 100.0

    private fun getDocumentCorners(bitmap: Bitmap): DocumentCornerResult {
        val autoDetectedCorners = documentDetector.findDocumentCorners(bitmap)

        return autoDetectedCorners?.let { DocumentCornerResult.CornersFoundResult(it) } ?: run {
            // For a 1000x2000 bitmap the fallback corners are (100,100), (900,100), (100,1900) and
            // (900,1900), listed top-left, top-right, bottom-left, bottom-right.
            val topLeft = Point(0.0, 0.0).move(cropperOffsetWhenCornersNotFound, cropperOffsetWhenCornersNotFound)
            val topRight = Point(bitmap.width.toDouble(), 0.0).move(-cropperOffsetWhenCornersNotFound, cropperOffsetWhenCornersNotFound)
            val bottomLeft = Point(0.0, bitmap.height.toDouble()).move(cropperOffsetWhenCornersNotFound, -cropperOffsetWhenCornersNotFound)
            val bottomRight = Point(bitmap.width.toDouble(), bitmap.height.toDouble()).move(
                -cropperOffsetWhenCornersNotFound,
                -cropperOffsetWhenCornersNotFound,
            )

            DocumentCornerResult.DefaultCornersResult(cornerPoints = listOf(topLeft, topRight, bottomLeft, bottomRight))
        }
    }

    override fun crop(file: File): Bitmap {
        val inputPath = file.absolutePath
        val inputImage = ImageUtil().getImageFromFilePath(inputPath)
        // Destructuring needs at least four points in that order, and a shorter list throws.
        val (topLeft, topRight, bottomLeft, bottomRight) = getDocumentCorners(inputImage).cornerPoints

        // Quad takes bottom-right before bottom-left, so the order is swapped here.
        val corners = Quad(topLeft, topRight, bottomRight, bottomLeft)

        val cropRequest = Document(
            originalPhotoFilePath = inputPath,
            corners = corners,
        )

        var croppedBitmap = inputImage

        // The single-element list makes the crop run once. The image is read from its path, so the
        // file is deleted only after cropping.
        mutableListOf(cropRequest).forEach { request ->
            croppedBitmap = ImageUtil().crop(request.originalPhotoFilePath, request.corners)
            File(request.originalPhotoFilePath).delete()
        }

        return croppedBitmap
    }

    override fun getDefaultCropPoints(file: File): Pair<Bitmap, Quad> {
        val inputPath = file.absolutePath
        val inputImage = ImageUtil().getImageFromFilePath(inputPath)
        val (topLeft, topRight, bottomLeft, bottomRight) = getDocumentCorners(inputImage).cornerPoints

        // The source file is kept here so the later crop with edited corners can still read it.
        val corners = Quad(topLeft, topRight, bottomRight, bottomLeft)

        return inputImage to corners
    }

    override fun crop(absolutePath: String, corners: Quad): Bitmap =
        ImageUtil().crop(absolutePath, corners).also {
            File(absolutePath).delete()
        }

    /**
     * Ignores the file and always returns true.
     */
    override fun showCropScreen(file: File): Boolean {
        return FORCE_CROP_SCREEN
    }

    private companion object {
        @Deprecated("Force cropping screen")
        private const val FORCE_CROP_SCREEN = true
    }
}
