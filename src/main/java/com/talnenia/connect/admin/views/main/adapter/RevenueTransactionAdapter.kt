/*
 * Shows top revenue transactions in the shared transaction row, taking each item's name, amount
 * and date.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.TransactionListAdapter

class RevenueTransactionAdapter(context: Context, list: List<RespRevenueTop.Transaction>, listener: EventListeners) :
    TransactionListAdapter<RespRevenueTop.Transaction>(context, list, listener, { Triple(it.name, it.amount, it.date) })
