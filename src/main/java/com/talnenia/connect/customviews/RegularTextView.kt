/*
 * Sets normal-weight sans-serif in init, which runs after the superclass has read the XML
 * attributes, so it replaces any typeface given there.
 */
package com.talnenia.connect.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class RegularTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }
}
