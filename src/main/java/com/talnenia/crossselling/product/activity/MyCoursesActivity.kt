/*
 * Shows the user's imported courses in a list and keeps that list current. The view model's
 * imported-courses result is observed once in onCreate, and each result rebuilds the list. A
 * result arrives after every fetchImportedCourses call, which runs on each resume and after each
 * DismissEvent. EventBus registration lasts only from onStart to onStop, so dismiss events posted
 * while the activity is stopped never reach it.
 */
package com.talnenia.crossselling.product.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.talnenia.connect.utils.events.DismissEvent
import com.talnenia.crossselling.R
import com.talnenia.crossselling.base.CrossSellingBaseActivity
import com.talnenia.crossselling.model.product.DataItem
import com.talnenia.crossselling.product.adapter.MyCoursesAdapter
import com.talnenia.crossselling.product.viewmodel.CrossSellingProductViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

class MyCoursesActivity : CrossSellingBaseActivity() {

    /**
     * Koin resolves this lazily on first access. The same instance serves the observer in onCreate
     * and the fetches in onResume and onDismissEvent.
     */
    private val crossSellingProductViewModel: CrossSellingProductViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_courses)
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener { onBackPressed() }
        // With the activity as lifecycle owner, results are delivered only while it is started. A
        // result whose data is null throws at the non-null assertion.
        crossSellingProductViewModel.viewImportedCoursesSuccess().observe(this) {
            setRv(it.data!!)
        }
    }

    /**
     * Called whenever the activity resumes
     * Fetch the Courses to show the updated data
     */
    override fun onResume() {
        super.onResume()

        // This also covers the first load, because onResume always follows onCreate.
        crossSellingProductViewModel.fetchImportedCourses()
    }

    /**
     * Each call installs a new layout manager and adapter, so the whole list is redrawn rather
     * than updated item by item.
     */
    fun setRv(list: List<DataItem>) {
        findViewById<RecyclerView>(R.id.rvMyCourses).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvMyCourses).adapter = MyCoursesAdapter(this, list)
    }


    /**
     * Shows a snack bar for status updates and refreshes the course list
     */
    @Subscribe
    fun onDismissEvent(event: DismissEvent) {
        // Flag 1 gives the published message and 2 the unpublished one; any other value, such as 0
        // or 3, falls through to the generic update message.
        val message: String = if (event.flag == 1) {
            "Your course has been published"
        } else if (event.flag == 2) {
            "Your course has been unpublished"
        } else {
            "Course details have been updated"
        }

        Snackbar.make(
            findViewById<View>(android.R.id.content).rootView,
            message,
            Snackbar.LENGTH_SHORT
        ).show()

        // Refetching makes the list reflect the status change this event announces.
        crossSellingProductViewModel.fetchImportedCourses()
    }

    /**
     * Register EventBus
     */
    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so each started period holds exactly one
        // registration.
        EventBus.getDefault().register(this)
    }

    /**
     * Un Register Eventbus
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
