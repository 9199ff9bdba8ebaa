/*
 * Lists performance entries as a name with a progress bar and reports taps by position to the
 * onClick lambda. Rows are inflated with the parent's context, so the adapter needs no Context of
 * its own.
 */
package com.talnenia.connect.ui.parent.profile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.data.model.user.Performance

class PerformanceAdapter(
    private val list: List<Performance>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<PerformanceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_performance, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list[position].name
        holder.progress.progress = list[position].value
        // The position is read when the row is tapped. It can be NO_POSITION (-1) if the row is
        // being removed, and onClick receives that value as it is.
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvPerformanceName)
        val progress: ProgressBar = view.findViewById(R.id.pbPerformance)
    }
}
