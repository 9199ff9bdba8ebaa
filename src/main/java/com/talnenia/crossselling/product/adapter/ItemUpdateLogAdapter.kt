/*
 * Shows update requests, each with its date, its upper-cased status and an expandable nested list
 * of the individual updates. Approve and reject buttons appear only while a request is pending.
 * Expansion state lives on each UpdateData item, so a toggle flips isExpanded and rebinds that
 * row. The nested ItemUpdateDetails adapter is rebuilt on every bind. Approve and reject are not
 * handled here; they are reported to the supplied DualEventListeners as the row position plus 1 or
 * 2.
 */
package com.talnenia.crossselling.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.product.UpdateData
import java.util.Locale

class ItemUpdateLogAdapter(
    val context: Context,
    val list: List<UpdateData>?,
    val mListener: DualEventListeners
) :
    RecyclerView.Adapter<ItemUpdateLogAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_update_log, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvUpdatedDate.text = TimeUtility.getDate(list!![position].updatedAt!!)
        // Locale.ROOT keeps upper-casing independent of the device language, so pending always
        // becomes PENDING.
        holder.tvApprovalStatus.text = list[position].status!!.uppercase(Locale.ROOT)
        // Only the exact lowercase status pending shows the action row. Any other status, such as
        // approved, hides it.
        if (list[position].status == "pending")
            holder.llAction.visibility = View.VISIBLE
        else
            holder.llAction.visibility = View.GONE
        // The item, not the holder, holds the state, so a recycled holder shows the expansion of
        // whatever item it is bound to. A null isExpanded throws.
        if (list[position].isExpanded!!) {
            holder.expandedView.visibility = View.VISIBLE
            holder.tvToggleExpand.text = "Hide"
        } else {
            holder.expandedView.visibility = View.GONE
            holder.tvToggleExpand.text = "View"
        }
        // A fresh layout manager and nested adapter on each bind keep the inner list matched to
        // this row's updates.
        holder.rvUpdateDetails.layoutManager = LinearLayoutManager(context)
        holder.rvUpdateDetails.adapter =
            ItemUpdateDetails(context, list[position].updates)
        holder.tvToggleExpand.setOnClickListener {
            // This changes the item in the supplied list, and notifyItemChanged then rebinds only
            // this row. For example, false becomes true, which shows the details and the Hide
            // label.
            list[position].isExpanded = !list[position].isExpanded!!
            notifyItemChanged(position)
        }
        holder.btnApprove.setOnClickListener {
            // 1 signals approve and 2 reject, both sent with the position captured at bind time.
            mListener.click(position, 1)
        }
        holder.btnReject.setOnClickListener {
            mListener.click(position, 2)
        }
    }

    override fun getItemCount(): Int {
        // Throws when the adapter was constructed with a null list.
        return list!!.size
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val rvUpdateDetails = itemView.findViewById<RecyclerView>(R.id.rvUpdateDetails)
        val tvToggleExpand = itemView.findViewById<TextView>(R.id.tvToggleExpand)
        val expandedView = itemView.findViewById<LinearLayout>(R.id.expandedView)
        val tvUpdatedDate = itemView.findViewById<TextView>(R.id.tvUpdatedDate)
        val tvApprovalStatus = itemView.findViewById<TextView>(R.id.tvApprovalStatus)
        val llAction = itemView.findViewById<LinearLayout>(R.id.llAction)

        val btnReject = itemView.findViewById<MaterialButton>(R.id.btnReject)

        val btnApprove = itemView.findViewById<MaterialButton>(R.id.btnApprove)
    }
}
