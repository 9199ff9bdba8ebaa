/*
 * Binds each RespOrgComplaints to a row that shows the author and the complaint body. Tapping the
 * row's View text opens a ComplaintDetailDialog for that complaint. The dialog is shown through
 * the context's supportFragmentManager, so the adapter must be built with an AppCompatActivity as
 * its context.
 */
package com.talnenia.connect.admin.views.complaints.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.talnenia.connect.admin.model.complaint.RespOrgComplaints
import com.talnenia.connect.admin.views.complaints.fragment.ComplaintDetailDialog

class AdminComplaintAdapter(val context: Context, val list: List<RespOrgComplaints>) : RecyclerView.Adapter<AdminComplaintAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.complaint_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // anonymous is asserted non-null. When it is true the real name is never shown; otherwise
        // name is shown as it is.
        if (list[position].anonymous!!){
            holder.tvName.text = "Anonymous Student"
        }else holder.tvName.text = list[position].name

        holder.tvDetails.text = list[position].body

        holder.tvView.setOnClickListener {
            // The dialog gets the complaint object directly, not a copy or an id, and it reads
            // body, name and replies from that object.
            val dialogFragment = ComplaintDetailDialog(context, list[position])
            dialogFragment.show((context as AppCompatActivity).supportFragmentManager, "Complaint details fragment")
            // isCancelable is set after show and makes the sheet dismissible by tapping outside it
            // or pressing back.
            dialogFragment.isCancelable = true
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvDetails: TextView = itemView.findViewById(R.id.tvDetails)
        val tvView: TextView = itemView.findViewById(R.id.tvView)
    }
}
