// Stand-in for the SmileRating library, which Maven Central does not serve: a row of five smileys to pick from.
package com.hsalf.smilerating

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class SmileRating @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun interface OnSmileySelectionListener { fun onSmileySelected(smiley: Int, reselected: Boolean) }
    fun interface OnRatingSelectedListener { fun onRatingSelected(level: Int, reselected: Boolean) }

    private var smileyListener: OnSmileySelectionListener? = null
    private var ratingListener: OnRatingSelectedListener? = null
    private var selected = -1
    /**
     * Text labels take the place of the library's drawn, animated faces.
     */
    private val faces = listOf("Terrible", "Bad", "Okay", "Good", "Great").mapIndexed { i, label ->
        TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            setPadding(8, 24, 8, 24)
            setOnClickListener { select(i) }
            this@SmileRating.addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    val rating get() = selected + 1

    init {
        orientation = HORIZONTAL
        select(-1)
    }

    fun setOnSmileySelectionListener(listener: OnSmileySelectionListener) { smileyListener = listener }
    fun setOnRatingSelectedListener(listener: OnRatingSelectedListener) { ratingListener = listener }

    private fun select(smiley: Int) {
        val reselected = smiley == selected
        selected = smiley
        faces.forEachIndexed { i, face ->
            face.setTextColor(if (i == smiley) Color.parseColor("#0057B8") else Color.parseColor("#444444"))
            face.setTypeface(null, if (i == smiley) Typeface.BOLD else Typeface.NORMAL)
        }
        if (smiley < 0) return
        smileyListener?.onSmileySelected(smiley, reselected)
        ratingListener?.onRatingSelected(rating, reselected)
    }
}
