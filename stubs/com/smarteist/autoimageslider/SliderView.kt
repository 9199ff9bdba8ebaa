// Stand-in for the auto image slider library's view, which Maven Central does not serve: a ViewPager2 showing the adapter's pages.
package com.smarteist.autoimageslider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

class SliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    fun setSliderAdapter(adapter: SliderViewAdapter<*>) {
        pager.adapter = adapter.pages
    }
}
