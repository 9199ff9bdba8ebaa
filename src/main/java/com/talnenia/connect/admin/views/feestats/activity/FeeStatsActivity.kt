/*
 * Fees screen that overrides links with two labelled intents, one for the latest fee transactions
 * and one for revenue transactions.
 */
package com.talnenia.connect.admin.views.feestats.activity

import android.content.Intent
import com.talnenia.connect.views.PlainTextActivity
import com.talnenia.connect.admin.views.feedashboard.activity.LatestTransactionListActivity
import com.talnenia.connect.admin.views.main.activity.TransactionsListActivity

class FeeStatsActivity : PlainTextActivity("Fees") {
    /**
     * The latest transactions intent carries date_range set to thisMonth; the revenue intent
     * carries no extras.
     */
    override fun links() = listOf(
        "Latest fee transactions" to Intent(this, LatestTransactionListActivity::class.java).putExtra("date_range", "thisMonth"),
        "Revenue transactions" to Intent(this, TransactionsListActivity::class.java)
    )
}
