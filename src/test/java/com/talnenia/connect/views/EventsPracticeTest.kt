/*
 * Robolectric tests for the student events list, which opens a quiz for an event, and for the
 * practice subject list, which shows either a course's subjects or the no-subject view.
 */
package com.talnenia.connect.views

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.views.events.EventsActivity
import com.talnenia.connect.views.practice.PracticeSubjectActivity
import com.talnenia.connect.views.quiz.QuizActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.str

class EventsPracticeTest : ViewsTest() {
    @Test
    fun eventsListTheOrgsEventsAndOpenTheirQuiz() {
        signIn("student")
        val activity = Robolectric.buildActivity(EventsActivity::class.java).setup().get()
        settle()
        val list = activity.findViewById<RecyclerView>(R.id.rvStudentEvents)
        // The list size follows the records: it must equal the number of events whose orgId is
        // org1.
        assertEquals(records("events").count { it.str("orgId") == "org1" }, list.adapter!!.itemCount)
        list.row(0).performClick()
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(QuizActivity::class.java.name, it.component!!.className)
            // The event's id is passed on as quizId.
            assertEquals("ev1", it.getStringExtra("quizId"))
        }
    }

    @Test
    fun practiceSubjectsOfTheCourseOrTheNoSubjectView() {
        signIn("student")
        // Builds the screen with the course id under courseid and settles before returning it.
        fun open(course: String) = Robolectric.buildActivity(PracticeSubjectActivity::class.java, Intent().putExtra("courseid", course)).setup().get().also { settle() }
        open("c1").let {
            assertEquals(2, it.findViewById<RecyclerView>(R.id.rvSubjectList).adapter!!.itemCount)
            // When subjects are present, the no-subject view is gone.
            assertEquals(View.GONE, it.findViewById<View>(R.id.ll_noSubject).visibility)
        }
        assertEquals(View.VISIBLE, open("c2").findViewById<View>(R.id.ll_noSubject).visibility) // org2's course
    }
}
