/*
 * Lists the admin's events, opens the event creation screen, and deletes an event when its list
 * item is clicked. onResume requests all events and shows the progress bar. The loader, error and
 * list observers each hide the bar, and the list observer also rebuilds the RecyclerView. A
 * successful delete shows a toast and requests the list again, so the refreshed data arrives
 * through the same list observer. The view model's disposeElements is called in onDestroy.
 */
package com.talnenia.connect.admin.views.events.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.google.android.material.card.MaterialCardView
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.events.adapter.AdminEventsAdapter
import com.talnenia.connect.admin.views.events.viewmodel.EventsViewModel
import com.talnenia.connect.data.route.RouteManager
import org.koin.android.ext.android.inject

class AdminEventsActivity : AppCompatActivity() {

    private val routeManager: RouteManager by inject()
    internal val eventsViewModel: EventsViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_events)

        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Events"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { super.onBackPressed() }
        findViewById<MaterialCardView>(R.id.cdCreateEvent).setOnClickListener {
            routeManager.startRoute(this, null, CreateAdminEventActivity::class.java)
        }

        // The bar is hidden on every loader emission, whatever its value, so only onResume ever
        // makes it visible.
        eventsViewModel.eventLoader().observe(this) {
            findViewById<ProgressBar>(R.id.pbEvents).visibility = View.GONE
        }
        eventsViewModel.eventError().observe(this) {
            findViewById<ProgressBar>(R.id.pbEvents).visibility = View.GONE
        }
        eventsViewModel.eventList().observe(this) {
            findViewById<ProgressBar>(R.id.pbEvents).visibility = View.GONE
            setRv(it)
        }
        eventsViewModel.eventdeleteSuccess().observe(this){
            Toast.makeText(this, "Event deleted successfully", Toast.LENGTH_SHORT).show()
            eventsViewModel.getAllEvents()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate means that coming back from the create screen
        // reloads the list.
        eventsViewModel.getAllEvents()
        findViewById<ProgressBar>(R.id.pbEvents).visibility = View.VISIBLE
    }


    fun setRv(list: List<RespViewEvents>) {
        if (list.isEmpty()) {
            findViewById<LinearLayout>(R.id.llNoEvent).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llNoEvent).visibility = View.GONE
        }
        // Every emission sets a new layout manager and adapter, replacing the old ones rather than
        // updating them.
        findViewById<RecyclerView>(R.id.rvEvent).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvEvent).adapter = AdminEventsAdapter(this, list = list, object : EventListeners {
            override fun onItemClick(position: Int) {
                // The position indexes the list this adapter was built with; a successful delete
                // triggers a refetch through the delete-success observer.
                eventsViewModel.deleteEvent(list[position].id)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        eventsViewModel.disposeElements()

    }
}
