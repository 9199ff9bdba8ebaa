/*
 * Shared row for transaction lists. TransactionListAdapter inflates item_admin_transaction, gets a
 * name, an amount and a date from each item through its fields lambda, and passes them to
 * TransactionViewHolder.bind. Subclasses supply only the item type and that lambda.
 */
package com.talnenia.connect.admin.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TimeUtility

class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTxnName: TextView = itemView.findViewById(R.id.tvTxnName)
    private val tvTxnAmount: TextView = itemView.findViewById(R.id.tvTxnAmount)
    private val tvTxnDate: TextView = itemView.findViewById(R.id.tvTxnDate)

    fun bind(name: String?, amount: Double?, date: String?) {
        tvTxnName.text = name
        // A null amount shows as ₹0.0, and 1500.0 shows as ₹1500.0, using Double's default text
        // with no grouping.
        tvTxnAmount.text = "₹${amount ?: 0.0}"
        // A null date leaves the text empty; otherwise the string goes through TimeUtility.getDate
        // first.
        tvTxnDate.text = date?.let { TimeUtility.getDate(it) }
    }
}

/** A list of transactions, each row showing the name, amount and date that [fields] reads from its item. */
open class TransactionListAdapter<T>(
    val context: Context,
    val list: List<T>,
    private val listener: EventListeners,
    private val fields: (T) -> Triple<String?, Double?, String?>
) : RecyclerView.Adapter<TransactionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TransactionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_admin_transaction, parent, false))

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        // fields maps the item to a Triple, which is destructured here into the three bind
        // arguments.
        val (name, amount, date) = fields(list[position])
        holder.bind(name, amount, date)
        // The listener gets the position captured when the row was bound, not the adapter position
        // at the moment of the tap.
        holder.itemView.setOnClickListener { listener.onItemClick(position) }
    }

    override fun getItemCount() = list.size
}
