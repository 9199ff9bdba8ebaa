/*
 * Draws a donut chart with one slice per data point, sized by its share of the total, and a filled
 * circle in the centre colour on top. The colour setters turn resource ids into colours, and each
 * setter triggers a redraw.
 */
package com.talnenia.connect.ui.parent.analysis

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

class PieChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()
    private var dataPoints = FloatArray(0)
    private var sliceColors = IntArray(0)
    private var centerColor = 0

    fun setDataPoints(points: FloatArray) {
        dataPoints = points
        invalidate()
    }

    fun setCenterColor(colorRes: Int) {
        centerColor = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    fun setSliceColor(colorRes: IntArray) {
        sliceColors = colorRes.map { ContextCompat.getColor(context, it) }.toIntArray()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val total = dataPoints.sum()
        // A zero or negative total draws nothing, which also keeps the sweep division below from
        // dividing by zero.
        if (total <= 0f) return
        val size = minOf(width, height).toFloat()
        oval.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        var start = -90f
        dataPoints.forEachIndexed { i, value ->
            paint.color = sliceColors.getOrElse(i) { 0xFF9E9E9E.toInt() }
            // For example, points 3 and 1 sweep 270 and 90 degrees, starting at the top (-90) and
            // going clockwise. A slice with no colour at its index falls back to grey.
            val sweep = 360f * value / total
            canvas.drawArc(oval, start, sweep, true, paint)
            start += sweep
        }
        paint.color = centerColor
        // The centre circle's radius is size/4, which is half the pie's radius, so it leaves a
        // ring.
        canvas.drawCircle(oval.centerX(), oval.centerY(), size / 4, paint)
    }
}
