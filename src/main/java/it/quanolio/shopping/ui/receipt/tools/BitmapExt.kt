/*
 * Bitmap helpers for receipt images: an OpenCV pass that whitens the background around text, a
 * grayscale conversion through a color matrix, and JPEG export to a temporary file.
 */
package it.quanolio.shopping.ui.receipt.tools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint


import java.io.File
import java.io.FileOutputStream

import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * Turns the image gray and blurs it with a 9x9 Gaussian. It then applies an adaptive threshold
 * with a 7x7 block and a constant of 3, so a pixel becomes 255 only when it is above its local
 * weighted mean minus 3.
 */
fun Bitmap.openCVOptimizations(): Bitmap {
    val src = Mat(width, height, CvType.CV_8UC1)
    Utils.bitmapToMat(this, src)
    Imgproc.cvtColor(src, src, Imgproc.COLOR_BGR2GRAY)

    val dst = Mat()
    Imgproc.GaussianBlur(src, dst, Size(9.0, 9.0), 0.0)
    Imgproc.adaptiveThreshold(dst, dst, 255.0, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 7, 3.0)

    // The kernel is 3x3, and eroding then dilating with it removes white specks thinner than the
    // kernel.
    val kernel = Imgproc.getStructuringElement(Imgproc.MORPH_ERODE, Size((2.0 * 1) + 1, (2.0 * 1) + 1))
    Imgproc.erode(dst, dst, kernel)
    Imgproc.dilate(dst, dst, kernel)

    val mat = Mat()
    // The addition saturates, so the gray image goes white wherever the mask is 255, e.g. 120+255
    // gives 255, while 120+0 keeps 120.
    Core.add(src, dst, mat)

    return Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888).also {
        Utils.matToBitmap(mat, it)
    }
}

fun Bitmap.toFile(quality: Int): File {
    val file = File.createTempFile("receiptScanner", ".jpg")

    // Inside apply, this is the stream, while compress resolves to the receiving bitmap.
    FileOutputStream(file).apply {
        compress(Bitmap.CompressFormat.JPEG, quality, this)
        flush()
        close()
    }

    return file
}

fun Bitmap.toGrayscale(): Bitmap {
    val matrix = ColorMatrix()
    matrix.setSaturation(0f)

    val filter = ColorMatrixColorFilter(matrix)
    val grayscaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(grayscaleBitmap)
    val paint = Paint().apply {
        colorFilter = filter
    }

    canvas.drawBitmap(this, 0f, 0f, paint)
    return grayscaleBitmap
}
