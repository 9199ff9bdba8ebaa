/*
 * Facet picker list. facetPairs fixes the row order and supplies each title, map gives each
 * facet's Filter objects, and facetNameMap turns raw values into labels. The adapter keeps no
 * selection of its own; checking a box writes straight into the Filter objects.
 */
package com.talnenia.crossselling.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.search.Filter

/** One row per facet: its title, then a check box per value; checking marks the Filter selected. */
class NewAllFacetsAdapter(
    val map: HashMap<Pair<String, String>, ArrayList<Filter>>,
    val facetPairs: ArrayList<Pair<String, String>>,
    val facetNameMap: HashMap<String, String>
) : RecyclerView.Adapter<NewAllFacetsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFacetTitle: TextView = itemView.findViewById(R.id.tvFacetTitle)
        val llFacetValues: LinearLayout = itemView.findViewById(R.id.llFacetValues)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_facet, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The pair's second part is the title, and the whole pair is the map key, so a lookup
        // needs both parts equal.
        holder.tvFacetTitle.text = facetPairs[position].second
        // Recycled rows still hold the previous facet's check boxes, so they are cleared before
        // the values are added again.
        holder.llFacetValues.removeAllViews()
        map[facetPairs[position]]?.forEach { filter ->
            holder.llFacetValues.addView((LayoutInflater.from(holder.llFacetValues.context).inflate(R.layout.item_facet_value, holder.llFacetValues, false) as CheckBox).apply {
                // The label falls back to the raw value; value v with count 12 and no label shows
                // "v (12)".
                text = "${facetNameMap[filter.value] ?: filter.value} (${filter.count})"
                isChecked = filter.selected
                // The listener is attached after isChecked is set, so restoring the saved state
                // does not fire it.
                setOnCheckedChangeListener { _, checked -> filter.selected = checked }
            })
        }
    }

    override fun getItemCount() = facetPairs.size
}
