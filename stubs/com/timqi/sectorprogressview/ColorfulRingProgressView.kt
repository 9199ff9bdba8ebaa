// Stand-in for the SectorProgressView library's ring, which Maven Central does not serve.
package com.timqi.sectorprogressview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Ignores XML attributes: colours, stroke and start angle are fixed, while the library reads them
 * and draws a gradient.
 */
class ColorfulRingProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var percent = 0f
    private val stroke = 8 * resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.parseColor("#E0E0E0") }
    private val ring = Paint(track).apply { color = Color.parseColor("#0088FF"); strokeCap = Paint.Cap.ROUND }
    private val box = RectF()

    fun setPercent(percent: Float) {
        this.percent = percent
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        box.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawArc(box, 0f, 360f, false, track)
        canvas.drawArc(box, -90f, 3.6f * percent, false, ring)
    }
}
