/*
 * Shows the latest fee transactions in the shared transaction row, mapping each item's student
 * name, amount and date to the row's three fields.
 */
package com.talnenia.connect.admin.views.feedashboard.adapter

import android.content.Context
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.TransactionListAdapter

class LatestTransactionsAdapter(context: Context, list: List<RespFetchFeeTransactions.LatestTransaction>, listener: EventListeners) :
    TransactionListAdapter<RespFetchFeeTransactions.LatestTransaction>(context, list, listener, { Triple(it.studentName, it.amount, it.date) })
