/*
 * Shows fee transactions for a date range passed in the "date_range" intent extra. onCreate reads
 * the range, sets up the toolbar, requests transactions with 0 as the second argument, and then
 * observes errors, loading state and the response. Each response either rebuilds the RecyclerView
 * or, when the latest transactions are null or empty, shows the no-items view instead. The view
 * model's disposeElements is called in onDestroy.
 */
package com.talnenia.connect.admin.views.feedashboard.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.feedashboard.adapter.LatestTransactionsAdapter
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import org.koin.android.ext.android.inject

class LatestTransactionListActivity : AppCompatActivity() {

    private val feeDashboardViewModel: FeeDashboardViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Falls back to an empty string when the caller supplies no extra.
     */
    private var dateRange: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_latest_transaction_list)
        dateRange = intent.getStringExtra("date_range") ?: ""
        setupUI()
        feeDashboardViewModel.getFeeTransactions(dateRange, 0)
        feeDashboardViewModel.getFeeError().observe(this) {
            utils.showError(it)
        }
        feeDashboardViewModel.getFeeLoader().observe(this) {
            // The loader emits a boolean: true shows the progress bar and false hides it.
            if (it) ViewUtils.show(findViewById<ProgressBar>(R.id.pbTransactions))
            else ViewUtils.hide(findViewById<ProgressBar>(R.id.pbTransactions))
        }
        feeDashboardViewModel.fetchFeeTransactionsResponse().observe(this) {
            // A null transactions list becomes empty, so it reaches the empty-state branch.
            setupRV(it.latestTransactions ?: emptyList())
        }
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
            getString(R.string.transaction_history)
        // The click listener is on the whole toolbar view, so a tap anywhere on it goes back.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener { super.onBackPressed() }
    }

    private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction>) {
        if (list.isEmpty()) {
            ViewUtils.show(findViewById<LinearLayout>(R.id.llNoItemError))
            // The RecyclerView is hidden but keeps any adapter it was given before.
            ViewUtils.hide(findViewById<RecyclerView>(R.id.rvTransactions))
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.show(findViewById<RecyclerView>(R.id.rvTransactions))
            findViewById<RecyclerView>(R.id.rvTransactions).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvTransactions).adapter =
                LatestTransactionsAdapter(this, list, object : EventListeners {
                    override fun onItemClick(position: Int) {
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        feeDashboardViewModel.disposeElements()
    }
}
