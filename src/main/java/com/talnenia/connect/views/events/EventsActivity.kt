/*
 * Shows events in a vertical list: onCreate asks the injected QuizViewModel to load them and
 * observes its eventData. Each emitted list goes to setEventsRv, which binds it to the
 * RecyclerView through EventsAdapter.
 */
package com.talnenia.connect.views.events

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.event.ReqViewEvents
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import com.talnenia.connect.views.events.adapter.EventsAdapter
import kotlinx.android.synthetic.main.activity_events.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventsActivity : AppCompatActivity() {
    val userService = ApiUtils.getUserService()
    /**
     * Koin resolves this lazily on first use, which is the load call in onCreate.
     */
    private val quizViewModel: QuizViewModel by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events)
        tvToolbarHeading.text = "Events"
        quizViewModel.getEventsCall()
        // The observer is bound to this activity's lifecycle. A list that arrives after the load
        // has started is still delivered, and nothing is delivered once the activity is destroyed.
        quizViewModel.eventData.observe(this ,{
            setEventsRv(it!!)
        })
    }



    fun fetchEvents(){
        val token = "Bearer " + Prefs.getString("token", " ")

        var reqViewEvents: ReqViewEvents = ReqViewEvents()

        reqViewEvents.orgId = Prefs.getString("my_organization", "")



        userService.viewEvents(token, reqViewEvents)
            .enqueue(object : Callback<List<RespEvents>> {
                // The result is not used by this screen
                override fun onResponse(
                    call: Call<List<RespEvents>>,
                    response: Response<List<RespEvents>>
                ) {
                }

                override fun onFailure(call: Call<List<RespEvents>>, t: Throwable) {
                }
            })

    }
    /**
     * Runs on every emission and installs a new layout manager and adapter each time, so the
     * screen always shows just the latest list.
     */
    fun setEventsRv(list: List<RespEvents>) {
        rvStudentEvents.layoutManager = LinearLayoutManager(this)
        rvStudentEvents.adapter = EventsAdapter(this, list)
    }
}
