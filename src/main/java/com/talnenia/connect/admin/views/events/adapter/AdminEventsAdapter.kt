/*
 * Lists events by title, date and description. A tap on a row's delete label reports the row's
 * current position to the listener's onItemClick, and the listener carries out the deletion.
 */
package com.talnenia.connect.admin.views.events.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.utility.EventListeners

class AdminEventsAdapter(val context: Context, val list: List<RespViewEvents>, private val listener: EventListeners) :
    RecyclerView.Adapter<AdminEventsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvEventTitle: TextView = itemView.findViewById(R.id.tvEventTitle)
        val tvEventDate: TextView = itemView.findViewById(R.id.tvEventDate)
        val tvEventDesc: TextView = itemView.findViewById(R.id.tvEventDesc)
        val tvEventDelete: TextView = itemView.findViewById(R.id.tvEventDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_admin_event, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val event = list[position]
        holder.tvEventTitle.text = event.title
        // The date is shown exactly as received, without the TimeUtility formatting that
        // transaction rows apply.
        holder.tvEventDate.text = event.date
        holder.tvEventDesc.text = event.description
        // adapterPosition is read at tap time, so it stays correct after rows shift; it is
        // NO_POSITION (-1) if the row was removed before the tap landed.
        holder.tvEventDelete.setOnClickListener { listener.onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
