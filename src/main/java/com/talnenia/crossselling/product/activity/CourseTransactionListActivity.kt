/*
 * Shows the revenue transactions for one package and lets the user pick the reporting period from
 * a spinner. The package id comes from the launching intent. Each spinner selection asks
 * CrossSellingProductViewModel for revenue over the matching period, and every result observed
 * from productRevenueSuccess rebuilds the list through setRv.
 */
package com.talnenia.crossselling.product.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.crossselling.R
import com.talnenia.crossselling.base.CrossSellingBaseActivity
import com.talnenia.crossselling.product.adapter.TransactionsAdapter
import com.talnenia.crossselling.product.viewmodel.CrossSellingProductViewModel
import kotlinx.android.synthetic.main.activity_course_transaction_list.*
import org.koin.android.ext.android.inject

class CourseTransactionListActivity : CrossSellingBaseActivity() {

    private val crossSellingProductViewModel: CrossSellingProductViewModel by inject()
    var packageId = ""
    var filter = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_transaction_list)

        // The !! makes the activity throw on start if it was launched without a packageId extra.
        packageId = intent.getStringExtra("packageId")!!

        ibBack.setOnClickListener { onBackPressed() }

        // Registered before the spinner is set up, so the first load, triggered by the spinner's
        // initial selection, is already observed.
        crossSellingProductViewModel.productRevenueSuccess().observe(this, {
            setRv(it)
        })
        val data: MutableList<String> = ArrayList()
        data.add("Hourly")
        data.add("Daily")
        data.add("Weekly")
        data.add("Monthly")

        val dataAdapter = ArrayAdapter<String>(this, com.comity.connect.R.layout.admin_spinner_item, data)
        dataAdapter.setDropDownViewResource(com.comity.connect.R.layout.admin_spinner_dropdown_item)
        spTransactionFilter.adapter = dataAdapter
        // Android calls onItemSelected for the initial selection once the spinner is laid out, so
        // position 0 ("today") is requested without any user input.
        spTransactionFilter.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes both the label list above and the period keys below;
                // inserting or reordering a label means changing the when branches too.
                filter = position
                when (filter) {
                    0 -> {
                            crossSellingProductViewModel.fetchRevenueForPackage(packageId, "today")
                    }
                    1 ->{

                            crossSellingProductViewModel.fetchRevenueForPackage(packageId, "thisWeek")
                    }
                    2 -> {

                            crossSellingProductViewModel.fetchRevenueForPackage(packageId, "thisMonth")
                    }
                    3 ->{

                            crossSellingProductViewModel.fetchRevenueForPackage(packageId, "thisYear")
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }



    }

    fun setRv(respRevenueProductInfo: RespRevenueProductInfo) {
        // A null inventory throws here; an empty one shows the no-revenue placeholder while still
        // attaching an adapter over the empty list.
        if (respRevenueProductInfo.inventory!!.isEmpty()){
            ll_NoCsRevenue.visibility = View.VISIBLE
        }
        else{
            ll_NoCsRevenue.visibility = View.GONE
        }
        // A new layout manager and adapter are created on every result, replacing the previous
        // list rather than updating it.
        rvTransactions.layoutManager = LinearLayoutManager(this)
        rvTransactions.adapter = TransactionsAdapter(
            this,
            respRevenueProductInfo.inventory!!
        )

    }
}
