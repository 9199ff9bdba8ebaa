/*
 * Checks the dashboard fragment of the admin home for three stub users. The progress text,
 * counters, carousel and tile visibility follow the signed-in user's data, and each tile starts
 * its own screen. dash gives the view of the fragment currently in the home's container, and
 * visibilityOf reads the visibility of several views in the order given.
 */
package com.talnenia.connect.admin

import android.view.View
import android.widget.TextView
import com.comity.connect.R
import com.github.islamkhsh.CardSliderViewPager
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.assignment.activity.AssignmentActivity
import com.talnenia.connect.admin.views.attendance.activity.AdminAttendanceActivity
import com.talnenia.connect.admin.views.complaints.activity.AdminComplaintsActivity
import com.talnenia.connect.admin.views.doubts.AdminDoubtsActivity
import com.talnenia.connect.admin.views.events.activity.AdminEventsActivity
import com.talnenia.connect.admin.views.feestats.activity.FeeStatsActivity
import com.talnenia.connect.admin.views.golive.activity.ZoomLectureCreateActivity
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdminDashboardTest : AppTest() {
    /**
     * Throws if the container holds no fragment.
     */
    private fun AdminHomePageActivity.dash() = current()!!.requireView()
    private fun View.visibilityOf(vararg ids: Int) = ids.map { findViewById<View>(it).visibility }

    @Test
    fun dashboardShowsProgressCarouselAndTiles() {
        val v = openAdminHome("admin").get().dash()
        assertEquals("66 %", v.findViewById<TextView>(R.id.tvProgress).text.toString())
        // For "admin", only the go-live counter shows a number; the batch and student counters
        // stay blank.
        assertEquals(listOf("", "", "3"), listOf(R.id.tvBatch, R.id.tvStudent, R.id.tvGolive).map { v.findViewById<TextView>(it).text.toString() })
        // The carousel holds two cards for this user.
        assertEquals(2, v.findViewById<CardSliderViewPager>(R.id.viewPager).adapter!!.itemCount)
        assertEquals(List(5) { View.VISIBLE }, v.visibilityOf(R.id.llCrossSelling, R.id.llLeads, R.id.llFees, R.id.viewPager, R.id.tvWhatsNew))
    }

    @Test
    fun progressRingFollowsTheFlags() {
        val v = openAdminHome("admin2").get().dash()
        // For "admin2", the ring reads 100 % and all three counters are blank.
        assertEquals("100 %", v.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertEquals(listOf("", "", ""), listOf(R.id.tvBatch, R.id.tvStudent, R.id.tvGolive).map { v.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun role3AndNoCrossSellingHideTheirItems() {
        val a = openAdminHome("restricted").get()
        // These six items belong to the activity, not the fragment, so they are looked up from the
        // window's decor view.
        assertEquals(List(6) { View.GONE }, a.window.decorView.visibilityOf(R.id.rlFour, R.id.rlFive, R.id.llOrderHistory, R.id.llProducts, R.id.tvNewLabel, R.id.llMyCourses))
        // tvWhatsNew becomes INVISIBLE rather than GONE, so it keeps its space, and the events
        // tile stays visible.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE, View.INVISIBLE, View.VISIBLE),
            a.dash().visibilityOf(R.id.llCrossSelling, R.id.llLeads, R.id.llFees, R.id.viewPager, R.id.tvWhatsNew, R.id.llEvent))
    }

    @Test
    fun tilesOpenTheirScreens() {
        val a = openAdminHome("admin").get()
        // A null class stands for the cross-selling dashboard, which is checked by its class name
        // as a string.
        for ((id, cls) in listOf(R.id.llAssignment to AssignmentActivity::class.java, R.id.llCrossSelling to null,
                R.id.llFees to FeeStatsActivity::class.java, R.id.llEvent to AdminEventsActivity::class.java,
                R.id.llQuiz to AdminQuizActivity::class.java, R.id.cdAttendance to AdminAttendanceActivity::class.java,
                R.id.cdDoubts to AdminDoubtsActivity::class.java, R.id.llLeads to LeadsActivity::class.java,
                R.id.llComplaint to AdminComplaintsActivity::class.java, R.id.cdGoLive to ZoomLectureCreateActivity::class.java)) {
            // nextStartedActivity consumes the intent it returns, so each assertion reads the
            // intent from this click as long as earlier clicks left none unread.
            a.dash().findViewById<View>(id).performClick()
            assertEquals(cls?.name ?: "com.talnenia.crossselling.dashboard.activity.CrossSellingDashboardActivity",
                shadowOf(a).nextStartedActivity.component!!.className)
        }
    }
}
