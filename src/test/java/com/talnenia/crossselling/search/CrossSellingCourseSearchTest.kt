/*
 * Tests the course search screen reached from the dashboard's search button: debounced and
 * immediate text search, facet filters, and sorting by price. open builds the dashboard, clicks
 * search, and builds the search activity from the intent that click started, keeping it in a for
 * the helpers. Results are read straight from the CourseSearchAdapter's list rather than from
 * drawn rows. The filter and sort panels are found as fragments tagged "filters" and "sort".
 */
package com.talnenia.crossselling.search

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.AppTest
import com.talnenia.crossselling.R
import com.talnenia.crossselling.dashboard.activity.CrossSellingDashboardActivity
import com.talnenia.crossselling.model.search.HitsItem
import com.talnenia.crossselling.search.activity.CrossSellingCourseSearchActivity
import com.talnenia.crossselling.search.adapter.CourseSearchAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class CrossSellingCourseSearchTest : AppTest() {
    private lateinit var a: CrossSellingCourseSearchActivity
    private fun idle(ms: Long = 100): Unit = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Each tap settles and idles the looper, so the click's effect is in place before the next
     * step.
     */
    private fun tap(id: Int, root: View = a.window.decorView) { root.findViewById<View>(id).performClick(); settle(); idle() }
    /**
     * Reads the adapter's backing list, so it also counts hits that are not laid out.
     */
    private fun hits(): List<HitsItem> = (a.findViewById<RecyclerView>(R.id.rvSearchCourses).adapter as CourseSearchAdapter).list
    private fun titles(): List<String?> = hits().map { it.title }
    private fun check(root: View, label: String) {
        val rv = root.findViewById<RecyclerView>(R.id.rvFilters)
        (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<LinearLayout>(R.id.llFacetValues) }
            .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }.filterIsInstance<CheckBox>()
            .first { it.text.startsWith(label) }.performClick()
    }
    private fun open() {
        signIn("admin")
        val dash = Robolectric.buildActivity(CrossSellingDashboardActivity::class.java).setup().get()
        settle()
        dash.findViewById<View>(R.id.btnCsSearch).performClick()
        a = Robolectric.buildActivity(CrossSellingCourseSearchActivity::class.java, shadowOf(dash).nextStartedActivity).setup().get()
        settle(); idle()
    }

    @Test
    fun typingSearchesAfterDebounceAndImeKeySearchesAtOnce() {
        open()
        // With an empty query, all six courses are listed.
        assertEquals(6, hits().size)
        val et = a.findViewById<EditText>(R.id.etSearchFriends)
        et.setText("GEO"); settle()
        // Right after typing, the list is unchanged: the query runs only after a debounce delay,
        // which 1100 ms of idling covers.
        assertEquals(6, hits().size)
        idle(1100); settle(); idle()
        assertEquals(listOf("Geometry Workbook"), titles())
        // The IME search action runs the query at once; with no hits, the empty view shows.
        et.setText("nothing like it"); et.onEditorAction(EditorInfo.IME_ACTION_SEARCH); settle(); idle()
        assertEquals(0, hits().size)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llNoItems).visibility)
    }

    @Test
    fun facetFiltersNarrowWithTextAndClearRestores() {
        open()
        tap(R.id.btnFilters)
        val panel = a.supportFragmentManager.findFragmentByTag("filters")!!.requireView()
        check(panel, "Mathematics (2)")
        tap(R.id.btnApply, panel)
        // Apply closes the panel, and the two mathematics courses remain.
        assertNull(a.supportFragmentManager.findFragmentByTag("filters"))
        assertEquals(listOf("Algebra Live Webinar", "Geometry Workbook"), titles())
        // A text query narrows the filtered set further.
        a.findViewById<EditText>(R.id.etSearchFriends).apply { setText("work"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        settle(); idle()
        assertEquals(listOf("Geometry Workbook"), titles())
        // The text is cleared first, so the final count of six checks that Clear removed the facet
        // as well.
        a.findViewById<EditText>(R.id.etSearchFriends).apply { setText(""); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        tap(R.id.btnFilters)
        tap(R.id.btnClear, a.supportFragmentManager.findFragmentByTag("filters")!!.requireView())
        assertEquals(6, hits().size)
    }

    @Test
    fun sortByPriceBothWaysWithCheckMark() {
        open()
        fun sort(id: Int) { tap(R.id.btnSort); tap(id, a.supportFragmentManager.findFragmentByTag("sort")!!.requireView()) }
        fun marks(): List<Int> { tap(R.id.btnSort); val v = a.supportFragmentManager.findFragmentByTag("sort")!!.requireView()
            // Returns the visibility of the two check marks, then closes the sheet with its close
            // button; VISIBLE is 0 and GONE is 8.
            return listOf(v.findViewById<View>(R.id.ivPriceAsc).visibility, v.findViewById<View>(R.id.ivPriceDesc).visibility).also { tap(R.id.ibClose, v) } }
        sort(R.id.llPriceAsc)
        // Ascending order puts the zero price first, and its row shows "Free".
        assertEquals(listOf(0.0, 100.0, 250.0, 299.0, 499.0, 999.0), hits().map { it.price })
        val rv = a.findViewById<RecyclerView>(R.id.rvSearchCourses)
        assertEquals("Free", rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE), marks())
        // Descending order reverses the list and moves the check mark to the other entry.
        sort(R.id.llPriceDesc)
        assertEquals(listOf(999.0, 499.0, 299.0, 250.0, 100.0, 0.0), hits().map { it.price })
        assertEquals(listOf(View.GONE, View.VISIBLE), marks())
    }
}
