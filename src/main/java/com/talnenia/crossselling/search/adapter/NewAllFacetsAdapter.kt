package com.talnenia.crossselling.search.adapter

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.crossselling.model.search.Filter

/** One row per facet: its title, then a check box per value; checking marks the Filter selected. */
class NewAllFacetsAdapter(
    val map: HashMap<Pair<String, String>, ArrayList<Filter>>,
    val facetPairs: ArrayList<Pair<String, String>>,
    val facetNameMap: HashMap<String, String>
) : RecyclerView.Adapter<NewAllFacetsAdapter.ViewHolder>() {

    class ViewHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.layout.context
        holder.layout.removeAllViews()
        holder.layout.addView(TextView(context).apply {
            text = facetPairs[position].second
            setTypeface(typeface, Typeface.BOLD)
        })
        map[facetPairs[position]]?.forEach { filter ->
            holder.layout.addView(CheckBox(context).apply {
                text = "${facetNameMap[filter.value] ?: filter.value} (${filter.count})"
                isChecked = filter.selected
                setOnCheckedChangeListener { _, checked -> filter.selected = checked }
            })
        }
    }

    override fun getItemCount() = facetPairs.size
}
