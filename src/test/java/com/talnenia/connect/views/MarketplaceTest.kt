/*
 * Robolectric tests of the store tab on the student home screen: what it fetches and lists, which
 * screens its links open, and that leaving the tab before replies arrive leaves the home screen
 * working. Requests are counted from the tab click. Holding the server's store lock keeps the
 * replies back while tabs change.
 */
package com.talnenia.connect.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.views.homepage.StudentHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MarketplaceTest : ViewsTest() {
    @Test
    fun storeTabListsProductsAndOpensTheNamedScreens() {
        signIn("student")
        val activity = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.tvTabStore).performClick()
        // Taken after the click but before settle(), so the two counted requests are the ones sent
        // while the tab loads.
        val before = server.requestCount
        settle()
        assertEquals(before + 2, server.requestCount) // the packages and the public store
        fun list(id: Int) = activity.findViewById<RecyclerView>(id).adapter!!.itemCount
        // Both product lists show three items, and the empty-courses view stays gone.
        assertEquals(listOf(3, 3), listOf(list(R.id.rvPublicProductsForYou), list(R.id.rvPublicProductsStudentViewing)))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llEmptyCourses).visibility)
        activity.findViewById<View>(R.id.tvShowAllForYou).performClick()
        shadowOf(activity).nextStartedActivity.let {
            // The all-products screen is checked by class name, and its first text is the "All
            // products" title.
            assertEquals("com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity", it.component!!.className)
            assertEquals("All products", it.openedTexts().first())
        }
        assertEquals("Newton's laws", activity.findViewById<TextView>(R.id.tvResumeCourseLectureNameMarket).text.toString())
        activity.findViewById<View>(R.id.llResumeCourseLayout).performClick()
        // The resume card passes course id pk1, the same course the dashboard's resume card opens.
        assertEquals("pk1", shadowOf(activity).nextStartedActivity.getStringExtra("course id"))
    }

    @Test
    fun leavingTheStoreBeforeItsRepliesArriveIsSafe() {
        signIn("student")
        val activity = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
        settle()
        synchronized(server.store) { // the server answers once the user has left the store tab
            activity.findViewById<View>(R.id.tvTabStore).performClick()
            activity.supportFragmentManager.executePendingTransactions()
            // Moves on to the profile tab while the lock still holds back the store's replies.
            activity.findViewById<View>(R.id.tvTabProfile).performClick()
            activity.supportFragmentManager.executePendingTransactions()
        }
        settle()
        // The profile tab shows the name after the late store replies are released.
        assertEquals("Meera Iyer", activity.findViewById<TextView>(R.id.studentName).text.toString())
    }
}
