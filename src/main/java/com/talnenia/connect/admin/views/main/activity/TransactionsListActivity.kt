/*
 * Shows an organization's transactions, fetched through RevenueViewModel. onCreate starts the
 * request and then observes three streams from the view model. The response either fills the
 * RecyclerView or shows the empty-state layout. The loader flag toggles the progress bar, and an
 * error shows the empty-state layout plus a message. The organization is read from stored
 * preferences, and the view model's cleanup runs in onDestroy.
 */
package com.talnenia.connect.admin.views.main.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.views.main.adapter.RevenueTransactionAdapter
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils

import org.koin.android.ext.android.inject

class TransactionsListActivity : AppCompatActivity() {
    private val revenueViewModel: RevenueViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transactions_list)
        callTransactionHistoryAPI()

        setupUI()
        // A null transactions list is treated as empty, so the empty-state layout is shown instead
        // of an empty adapter.
        revenueViewModel.revenueTopResponse().observe(this, Observer { response ->
            setupRV(response.transactions ?: emptyList())
        })

        revenueViewModel.transactionLoader.observe(this, Observer {
            val pb = findViewById<ProgressBar>(com.connect.talnenia.R.id.pbTransactions)
            if (it)
                pb.visibility = View.VISIBLE
            else
                pb.visibility = View.GONE
        })

        // The emitted value is ignored, so every error shows the empty-state layout and the same
        // fixed message.
        revenueViewModel.transactionError.observe(this, Observer {
            ViewUtils.show(findViewById(com.connect.talnenia.R.id.llNoItemError))
            utils.showError("Cannot fetch transactions")
        })

    }


    private fun setupUI() {
        findViewById<View>(com.connect.talnenia.R.id.admin_toolbar)
                .findViewById<TextView>(com.connect.talnenia.R.id.tvAdminToolbarHeading)
                .text = getString(R.string.transaction_history)

        // A tap anywhere on the toolbar, not only on a back icon, goes back.
        findViewById<View>(com.connect.talnenia.R.id.admin_toolbar).setOnClickListener { super.onBackPressed() }
    }

    private fun setupRV(list: List<RespRevenueTop.Transaction>) {
        if (list.isEmpty())
            ViewUtils.show(findViewById(com.connect.talnenia.R.id.llNoItemError))
        else {
            ViewUtils.hide(findViewById(com.connect.talnenia.R.id.llNoItemError))
            // The adapter and the click listener receive the same list instance.
            val adapter = RevenueTransactionAdapter(this, list, TransactionsListEventListener(list,this))
            findViewById<RecyclerView>(com.connect.talnenia.R.id.rvTransactions).adapter = adapter
        }
    }

    private fun callTransactionHistoryAPI() {
        // If no organization was saved, the default given here is sent unchanged.
        val org = Prefs.getString("my_organization", "")
        revenueViewModel.getTopRevenueInfo(org)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including recreation on a configuration change, after which
        // onCreate requests the data again.
        revenueViewModel.disposeElements()
    }
}
