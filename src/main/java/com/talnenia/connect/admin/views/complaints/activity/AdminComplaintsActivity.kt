/*
 * Shows the organisation's complaints in a vertical list and keeps that list current. onCreate
 * subscribes to the view model's complaints LiveData, and each delivered list replaces the
 * RecyclerView's adapter with a new one. Fetches run in onResume and whenever a RefreshComplain
 * event arrives on the EventBus. The activity receives those events only between onStart and
 * onStop.
 */
package com.talnenia.connect.admin.views.complaints.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.comity.connect.R
import com.talnenia.connect.admin.model.complaint.RespOrgComplaints
import com.talnenia.connect.admin.views.complaints.adapter.AdminComplaintAdapter
import com.talnenia.connect.admin.views.complaints.viewmodel.ComplaintViewModel
import com.talnenia.connect.utils.events.RefreshComplain

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class AdminComplaintsActivity : AppCompatActivity() {

    private val complaintViewModel: ComplaintViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_admin_complaints)

        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Complaint"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { super.onBackPressed() }

        // The observer uses this activity as its lifecycle owner, so updates stop once the
        // activity is destroyed. Every list that arrives rebuilds all the rows.
        complaintViewModel.complaintsListSuccess().observe(this, { list ->
            setRv(list)
        })

    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, so the list reloads after another screen or
        // a dialog has covered it.
        complaintViewModel.fetchOrgComplaints()
    }

    fun setRv(list: List<RespOrgComplaints>) {
        // The layout manager and adapter are both set again on each delivery instead of updating
        // the existing adapter.
        findViewById<RecyclerView>(R.id.rvComplaints).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvComplaints).adapter = AdminComplaintAdapter(this, list)
    }

    // Reloads the complaint list when a complaint was replied to or the detail dialog was closed
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshComplain) {
        complaintViewModel.fetchOrgComplaints()
    }

    override fun onStart() {
        super.onStart()
        // This call must pair with the unregister in onStop. Events posted while the activity is
        // stopped are not received, and onResume's fetch covers that gap.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
