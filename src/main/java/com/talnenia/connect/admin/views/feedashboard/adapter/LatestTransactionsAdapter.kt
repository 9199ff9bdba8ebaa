package com.talnenia.connect.admin.views.feedashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.TransactionViewHolder

class LatestTransactionsAdapter(
    val context: Context,
    val list: List<RespFetchFeeTransactions.LatestTransaction>,
    private val listener: EventListeners
) : RecyclerView.Adapter<TransactionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TransactionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_admin_transaction, parent, false))

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item.studentName, item.amount, item.date)
        holder.itemView.setOnClickListener { listener.onItemClick(position) }
    }

    override fun getItemCount() = list.size
}
