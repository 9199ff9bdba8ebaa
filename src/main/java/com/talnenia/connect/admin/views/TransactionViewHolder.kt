package com.talnenia.connect.admin.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.utils.TimeUtility

class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTxnName: TextView = itemView.findViewById(R.id.tvTxnName)
    private val tvTxnAmount: TextView = itemView.findViewById(R.id.tvTxnAmount)
    private val tvTxnDate: TextView = itemView.findViewById(R.id.tvTxnDate)

    fun bind(name: String?, amount: Double?, date: String?) {
        tvTxnName.text = name
        tvTxnAmount.text = "₹${amount ?: 0.0}"
        tvTxnDate.text = date?.let { TimeUtility.getDate(it) }
    }
}
