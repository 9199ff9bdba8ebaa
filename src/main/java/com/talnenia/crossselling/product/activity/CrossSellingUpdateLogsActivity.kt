/*
 * Lists a package's update logs and lets the user approve or reject them. onCreate starts
 * fetchUpdateLog for the pkg_id from the intent and observes its result to build the list. Each
 * approve or reject sends updateLogStatus, and the status response triggers another
 * fetchUpdateLog, so the list reloads after every decision.
 */
package com.talnenia.crossselling.product.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.crossselling.R
import com.talnenia.crossselling.model.product.ReqUpdateLogStatus
import com.talnenia.crossselling.model.product.UpdateData
import com.talnenia.crossselling.product.adapter.ItemUpdateLogAdapter
import com.talnenia.crossselling.product.viewmodel.CrossSellingProductViewModel
import kotlinx.android.synthetic.main.activity_cross_selling_update_logs.*
import org.koin.android.ext.android.inject

class CrossSellingUpdateLogsActivity : AppCompatActivity() {
    private val crossSellingProductViewModel: CrossSellingProductViewModel by inject()

    var itemUpdateLogAdapter: ItemUpdateLogAdapter? = null
    var pkgId = ""
    var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cross_selling_update_logs)

        // Throws on start if the intent lacks a pkg_id extra.
        pkgId = intent.getStringExtra("pkg_id")!!

        ibBack.setOnClickListener { super.onBackPressed() }

        // Called before observing; LiveData keeps its latest value, so a result that arrives first
        // is still delivered once the observer is attached.
        crossSellingProductViewModel.fetchUpdateLog(pkgId)
        crossSellingProductViewModel.fetchPkgUpdateLogSuccess().observe(this, {
            pbLogs.visibility = View.GONE
            // A response with null data throws here.
            setRv(it.data!!)
        })

        crossSellingProductViewModel.respUpdateLogStatusSuccess().observe(this, {
            // Any status response, whichever row it came from, reloads the whole log list for the
            // package.
            crossSellingProductViewModel.fetchUpdateLog(pkgId)
        })
    }

    fun setRv(list: List<UpdateData>) {
        rvLogs.layoutManager = LinearLayoutManager(this)

        itemUpdateLogAdapter = ItemUpdateLogAdapter(this, list,
            object : DualEventListeners {
                override fun click(pos: Int, flag: Int) {
                    // Flag 1 sends "approved", flag 2 sends "rejected", and any other flag does
                    // nothing. The request is keyed by pkgId, and the row index is kept only in
                    // position.
                    position = pos
                    when (flag) {
                        1 -> {
                            val reqUpdateLogStatus = ReqUpdateLogStatus()
                            reqUpdateLogStatus.status = "approved"
                            crossSellingProductViewModel.updateLogStatus(pkgId, reqUpdateLogStatus)
                        }
                        2 -> {
                            val reqUpdateLogStatus = ReqUpdateLogStatus()
                            reqUpdateLogStatus.status = "rejected"
                            crossSellingProductViewModel.updateLogStatus(pkgId, reqUpdateLogStatus)
                        }
                    }
                }
            })
        rvLogs.adapter = itemUpdateLogAdapter

    }

}
