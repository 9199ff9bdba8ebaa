/*
 * Robolectric tests of the student home dashboard fragment. They cover section contents, joining
 * live classes, quick action cards, visibility flags, the meetings observer count across resumes,
 * and dropping replies once the user has left. The activity controller is built lazily on first
 * use, so each test signs in and sets Prefs flags before anything touches the view. Helpers find
 * the dashboard fragment's view again on each access. Pause and resume cycles make the screen load
 * again with the state set up by then.
 */
package com.talnenia.connect.views

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.views.dashboard.DashBoardNewFragment
import com.talnenia.connect.views.events.EventsActivity
import com.talnenia.connect.views.fee.activity.YourInstallmentsActivity
import com.talnenia.connect.views.homepage.StudentHomeActivity
import com.talnenia.connect.zoom.ZoomCallActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.str

class DashboardTest : ViewsTest() {
    /**
     * Lazy, so the activity is set up only after the test has signed in; setup and settle() happen
     * on first access.
     */
    private val controller by lazy { Robolectric.buildActivity(StudentHomeActivity::class.java).setup().also { settle() } }
    private val activity get() = controller.get()
    /**
     * Looked up in flStudentHome on each access, so a recreated fragment view is still found.
     */
    private val view get() = (activity.supportFragmentManager.findFragmentById(R.id.flStudentHome) as DashBoardNewFragment).requireView()
    private fun list(id: Int) = view.findViewById<RecyclerView>(id)
    /**
     * Only VISIBLE counts as shown; GONE and INVISIBLE both read as hidden.
     */
    private fun shown(id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Consumes the next started activity from the shadow queue.
     */
    private fun next() = shadowOf(activity).nextStartedActivity

    @Test
    fun eachSectionShowsTheStudentsData() {
        signIn("student")
        // The first access builds the activity, then the pause and resume make it load again.
        controller.pause().resume()
        settle()
        assertEquals("Physics notes", view.findViewById<TextView>(R.id.tvContentCardName).text.toString())
        assertEquals(2, list(R.id.rvVideos).adapter!!.itemCount)
        assertEquals(3, list(R.id.rvLiveLectures).adapter!!.itemCount)
        // The events shown are those in the records for org1.
        assertEquals(records("events").count { it.str("orgId") == "org1" }, list(R.id.rvEvents).adapter!!.itemCount)
        assertEquals(2, list(R.id.viewPagerStudentDashboard).adapter!!.itemCount)
        assertEquals(2, list(R.id.rvCourses).adapter!!.itemCount) // online_course and webinar; the ebook is left out
        assertEquals(3, list(R.id.rvCoursesYouLike).adapter!!.itemCount)
        // The cart count is saved to Prefs while the dashboard loads.
        assertEquals(1, Prefs.getInt("cart_count", 0))
        assertEquals(listOf(true, false, true), listOf(R.id.imgTwitter, R.id.imgFacebook, R.id.imgYoutube).map(::shown))
        assertEquals("Newton's laws", view.findViewById<TextView>(R.id.tvResumeCourseLectureName).text.toString())
        view.findViewById<View>(R.id.llResumeCourseLayout).performClick()
        // The resume card opens the marketplace course viewer, checked by class name, and its
        // texts carry course id pk1.
        next().let {
            assertEquals("com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity", it.component!!.className)
            assertTrue(it.openedTexts().any { t -> "course id: pk1" in t })
        }
        view.findViewById<View>(R.id.ivCourseResumeCloseDashBoard).performClick()
        // Closing hides the card and clears is_LAST_LECT_AVAILABLE. Because the read defaults to
        // true, a missing key fails as well.
        assertFalse(shown(R.id.llResumeCourseLayout) || Prefs.getBoolean("is_LAST_LECT_AVAILABLE", true))
    }

    @Test
    fun liveClassesJoinByZoomOrBrowser() {
        signIn("student")
        // Row 0 joins by Zoom, passing keys, meeting number, password and meeting id as string
        // extras, with recurring true.
        list(R.id.rvLiveLectures).row(0).performClick()
        settle()
        next().let {
            assertEquals(ZoomCallActivity::class.java.name, it.component!!.className)
            assertEquals(listOf("bm-api-key", "bm-api-secret", "8123", "pw1", "zm1"), listOf("apikey", "secretkey", "meetingno", "password", "zoomMeetingId").map(it::getStringExtra))
            assertEquals(true, it.getBooleanExtra("recurring", false))
        }
        list(R.id.rvLiveLectures).row(1).performClick()
        settle()
        next().let {
            assertEquals(listOf("bm-api-key", "8124", "zm2"), listOf("apikey", "meetingno", "zoomMeetingId").map(it::getStringExtra))
            // The default of true here proves that row 1 passes recurring false explicitly.
            assertEquals(false, it.getBooleanExtra("recurring", true))
        }
        // Row 2 cannot be joined and only shows a toast, which is checked without settle().
        list(R.id.rvLiveLectures).row(2).performClick()
        assertEquals("Invalid content!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun quickActionCards() {
        signIn("student")
        view.findViewById<View>(R.id.cardPayFees).performClick()
        // Pay fees goes to the installments screen, invite goes to a share chooser, and attempt
        // quiz goes to events.
        assertEquals(YourInstallmentsActivity::class.java.name, next().component!!.className)
        view.findViewById<View>(R.id.cdInvite).performClick()
        assertEquals(Intent.ACTION_CHOOSER, next().action)
        view.findViewById<View>(R.id.cardAttemptQuiz).performClick()
        assertEquals(EventsActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun flagsHideTheirCardsAndNoKeptCourseHidesOngoing() {
        signIn("admin") // no purchases
        // All four flags are turned off before the controller is first accessed, so the screen
        // starts with them.
        listOf("QUIZVISIBLITY", "DOUBTSVISIBLITY", "FEEVISIBLITY", "CONTENT_MANAGEMENT").forEach { Prefs.putBoolean(it, false) }
        controller.pause().resume()
        settle()
        // Eight views are expected to be hidden: the flagged cards and sections plus the
        // ongoing-courses block.
        val hidden = listOf(R.id.cardAttemptQuiz, R.id.llViewOngoing, R.id.cardAskDoubt, R.id.cardPayFees, R.id.tvShowAllContent, R.id.llRecentlyAddedVideo, R.id.rvVideos, R.id.llOnGoingCourses)
        assertEquals(hidden.map { false }, hidden.map(::shown))
    }

    @Test
    fun resumesKeepOneMeetingsObserverEach() {
        signIn("student")
        // Two pause and resume cycles. If each resume added a meetings observer, the failing
        // request below would toast once per observer.
        controller.pause().resume().pause().resume()
        settle()
        Prefs.putString("token", "expired") // the next live-class request fails
        controller.pause().resume()
        settle()
        assertEquals(1, ShadowToast.shownToastCount()) // "Unable to fetch Meetings", once
    }

    @Test
    fun leavingBeforeTheCourseListsArriveDropsThem() {
        signIn("student")
        // Errors that RxJava cannot deliver are collected here; the test passes only if none
        // arrive after the user has left.
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it } // what a phone would crash on
        synchronized(server.store) { // the server answers once the user has left for the store tab
            val home = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
            home.findViewById<View>(R.id.tvTabStore).performClick()
            // The tab change runs while the lock is still held.
            home.supportFragmentManager.executePendingTransactions()
        }
        settle()
        // Reset so the collecting handler does not stay installed for later tests.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), errors)
    }
}
