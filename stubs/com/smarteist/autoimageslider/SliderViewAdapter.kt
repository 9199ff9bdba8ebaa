// Stand-in for the auto image slider library's adapter, which Maven Central does not serve.
package com.smarteist.autoimageslider

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class SliderViewAdapter<VH : SliderViewAdapter.ViewHolder?> {
    abstract fun getCount(): Int
    abstract fun onCreateViewHolder(parent: ViewGroup): VH
    abstract fun onBindViewHolder(viewHolder: VH, position: Int)

    open class ViewHolder(val itemView: View)

    class Page<VH>(val holder: VH, view: View) : RecyclerView.ViewHolder(view)

    /**
     * Pages reach a ViewPager2 through this RecyclerView adapter, whereas the library's adapter is
     * itself a PagerAdapter.
     */
    internal val pages = object : RecyclerView.Adapter<Page<VH>>() {
        override fun getItemCount() = getCount()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Page<VH> {
            val holder = this@SliderViewAdapter.onCreateViewHolder(parent)
            val view = holder!!.itemView
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return Page(holder, view)
        }

        override fun onBindViewHolder(page: Page<VH>, position: Int) = this@SliderViewAdapter.onBindViewHolder(page.holder, position)
    }
}
