package it.quanolio.shopping.ui.receipt.imgcrop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.websitebeaver.documentscanner.enums.QuadCorner
import com.websitebeaver.documentscanner.extensions.drawQuad
import com.websitebeaver.documentscanner.models.Quad

/**
 * Shows a receipt photo with a four-cornered cropper over it; the user drags the corners onto the
 * receipt's edges. Corners are kept in preview coordinates, inside [imagePreviewBounds].
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Where the image is drawn inside this view; the cropper can't leave it.
     */
    var imagePreviewBounds = RectF()
        private set

    private var quad: Quad? = null
    private var draggedCorner: QuadCorner? = null

    private val cropperPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val cornerRadius = 12 * resources.displayMetrics.density

    init {
        scaleType = ScaleType.FIT_XY
    }

    /**
     * Sizes the preview to fit the image, aspect kept, into this view's set size, or into the
     * screen when no size is set.
     */
    fun setImagePreviewBounds(image: Bitmap, screenWidth: Int, screenHeight: Int) {
        val maxWidth = layoutParams?.width?.takeIf { it > 0 } ?: screenWidth
        val maxHeight = layoutParams?.height?.takeIf { it > 0 } ?: screenHeight
        val scale = minOf(maxWidth.toFloat() / image.width, maxHeight.toFloat() / image.height)
        val previewWidth = image.width * scale
        val previewHeight = image.height * scale
        imagePreviewBounds = RectF(0f, 0f, previewWidth, previewHeight)
        layoutParams = layoutParams?.apply {
            width = previewWidth.toInt()
            height = previewHeight.toInt()
        }
    }

    fun setImage(image: Bitmap) {
        setImageBitmap(image)
    }

    /**
     * Places the cropper; corners are in preview coordinates.
     */
    fun setCropper(cropperCorners: Quad) {
        quad = cropperCorners
        invalidate()
    }

    /**
     * The cropper's corners in preview coordinates.
     */
    fun getCorners(): Quad = checkNotNull(quad) { "setCropper was not called" }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        quad?.let { canvas.drawQuad(it, cornerRadius, cropperPaint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val currentQuad = quad ?: return super.onTouchEvent(event)
        val touch = PointF(event.x, event.y)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                draggedCorner = currentQuad.getCornerClosestToPoint(touch)
            }
            MotionEvent.ACTION_MOVE -> {
                val corner = draggedCorner ?: return true
                // The corner follows the finger but stays on the image.
                val target = PointF(
                    touch.x.coerceIn(imagePreviewBounds.left, imagePreviewBounds.right),
                    touch.y.coerceIn(imagePreviewBounds.top, imagePreviewBounds.bottom)
                )
                val current = currentQuad.corners[corner] ?: return true
                currentQuad.moveCorner(corner, target.x - current.x, target.y - current.y)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> draggedCorner = null
        }
        return true
    }
}
