package it.quanolio.shopping.ui.receipt.tools

import detector.DocumentDetector

import android.graphics.Bitmap

import utils.CornerUtils

import model.CropCorners
import model.CropRequest

import cropper.DocumentCropper

import org.opencv.core.Point

import java.io.File

class ImageCropper(private val documentDetector: DocumentDetector) : IImageCropper {

    /**
     * Inset in pixels applied to each image corner when detection fails; signs point each offset
     * toward the centre, e.g. top-right gets (-100, +100).
     */
    private val cropperOffsetWhenCornersNotFound = 100.0

    private fun getDocumentCorners(bitmap: Bitmap): DocumentCornerResult {
        val autoDetectedCorners = documentDetector.detectCorners(bitmap)

        // Callers destructure four points in order top-left, top-right, bottom-left, bottom-right.
        return autoDetectedCorners?.let { DocumentCornerResult.CornersFoundResult(it) } ?: run {
            val topLeft = CornerUtils.offsetCorner(Point(0.0, 0.0), cropperOffsetWhenCornersNotFound, cropperOffsetWhenCornersNotFound)
            val topRight = CornerUtils.offsetCorner(Point(bitmap.width.toDouble(), 0.0), -cropperOffsetWhenCornersNotFound, cropperOffsetWhenCornersNotFound)
            val bottomLeft = CornerUtils.offsetCorner(Point(0.0, bitmap.height.toDouble()), cropperOffsetWhenCornersNotFound, -cropperOffsetWhenCornersNotFound)
            val bottomRight = CornerUtils.offsetCorner(
                Point(bitmap.width.toDouble(), bitmap.height.toDouble()),
                -cropperOffsetWhenCornersNotFound,
                -cropperOffsetWhenCornersNotFound,
            )

            DocumentCornerResult.DefaultCornersResult(cornerPoints = listOf(topLeft, topRight, bottomLeft, bottomRight))
        }
    }

    override fun crop(file: File): Bitmap {
        val inputPath = file.absolutePath
        val inputImage = DocumentCropper().loadBitmap(inputPath)
        val (topLeft, topRight, bottomLeft, bottomRight) = getDocumentCorners(inputImage).cornerPoints

        // CropCorners takes bottom-right before bottom-left, so the order is swapped here.
        val corners = CropCorners(topLeft, topRight, bottomRight, bottomLeft)

        // The bitmap size serves as screen size, so corners stay in bitmap pixels.
        val cropRequest = CropRequest(
            path = inputPath,
            screenWidth = inputImage.width,
            screenHeight = inputImage.height,
            corners = corners,
        )

        // Stays the uncropped image if no request is processed.
        var croppedBitmap = inputImage

        mutableListOf(cropRequest).forEach { request ->
            croppedBitmap = DocumentCropper().crop(request.path, request.corners)
            // The source file is deleted after cropping; the passed File cannot be reused.
            File(request.path).delete()
        }

        return croppedBitmap
    }

    override fun getDefaultCropPoints(file: File): Pair<Bitmap, CropCorners> {
        val inputPath = file.absolutePath
        val inputImage = DocumentCropper().loadBitmap(inputPath)
        val (topLeft, topRight, bottomLeft, bottomRight) = getDocumentCorners(inputImage).cornerPoints

        val corners = CropCorners(topLeft, topRight, bottomRight, bottomLeft)

        // The file is kept here; the two-argument crop reads and then deletes it.
        return inputImage to corners
    }

    override fun crop(absolutePath: String, corners: CropCorners): Bitmap =
        DocumentCropper().crop(absolutePath, corners).also {
            // Deletes the source once the cropped bitmap is built.
            File(absolutePath).delete()
        }

    override fun showCropScreen(file: File): Boolean {
        // Always true, whatever the file.
        return FORCE_CROP_SCREEN
    }

    private companion object {
        @Deprecated("Force cropping screen")
        private const val FORCE_CROP_SCREEN = true
    }
}
