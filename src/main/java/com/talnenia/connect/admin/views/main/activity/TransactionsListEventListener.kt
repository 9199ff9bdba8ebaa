/*
 * Shows a short toast with the tapped revenue transaction's name, amount and date, reading the
 * item from the list given at construction.
 */
package com.talnenia.connect.admin.views.main.activity

import android.widget.Toast
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.utility.EventListeners

class TransactionsListEventListener(
    private val list: List<RespRevenueTop.Transaction>,
    private val activity: TransactionsListActivity
) : EventListeners {
    override fun onItemClick(position: Int) {
        val transaction = list[position]
        // A missing amount shows as ₹0.0, and a missing date leaves the end of the message empty.
        Toast.makeText(activity, "${transaction.name}: ₹${transaction.amount ?: 0.0} on ${transaction.date ?: ""}", Toast.LENGTH_SHORT).show()
    }
}
