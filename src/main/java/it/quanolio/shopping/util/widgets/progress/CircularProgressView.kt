/*
 * setProgress turns current and total into a clamped fraction and calls invalidate. onDraw then
 * fits the largest square into the padded area, centres it, insets the square by half the stroke
 * width, and draws the full track followed by the progress arc over it.
 */
package it.quanolio.shopping.util.widgets.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import it.quanolio.shopping.R
import kotlin.math.min

/**
 * A ring that fills clockwise from the top in the action colour, over a light track, by
 * current / total.
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * The stroke is 6 dp in pixels, so at density 2 it is 12 px.
     */
    private val strokeWidthPx = resources.displayMetrics.density * 6

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        color = ContextCompat.getColor(context, R.color.light)
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.action)
    }

    private val bounds = RectF()

    /**
     * Between 0 and 1.
     */
    private var fraction = 0f

    /**
     * A total of 0 or less shows an empty ring; current beyond total shows a full one.
     */
    fun setProgress(current: Int, total: Int) {
        // For example, 3 of 4 gives 0.75 and 5 of 4 clamps to 1.
        fraction = if (total <= 0) 0f else (current.toFloat() / total).coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, a padded area of 200 × 120 gives a square of 120, centred with 40 px on
        // each side.
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)
        if (size <= 0) return
        val half = strokeWidthPx / 2
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f
        // A stroke is centred on its path, so the half-stroke inset keeps the ring inside the
        // square: a 12 px stroke gives a 6 px inset.
        bounds.set(left + half, top + half, left + size - half, top + size - half)
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint)
        if (fraction > 0f) {
            // Angle 0 points at three o'clock, so -90 starts the arc at the top; a fraction of
            // 0.75 sweeps 270 degrees clockwise.
            canvas.drawArc(bounds, -90f, 360f * fraction, false, progressPaint)
        }
    }
}
