/*
 * Drives the cross-selling dashboard under Robolectric against the test server's data. It opens
 * the dashboard either from the admin home tile or directly. It then checks the carousel, course
 * categories, feedback and recommended sections, and the screens their taps start. Every screen is
 * built through open, which settles and idles the main looper before any assertion runs, and next
 * hands out the intents an activity started, one at a time. One test edits shared JSON records to
 * add images and drop an organisation, then restores them in finally so later tests see the stock
 * values.
 */
package com.talnenia.crossselling.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.admin.views.main.activity.CarouselWebActivity
import com.talnenia.connect.views.content.FullScreenVideoActivity
import com.talnenia.crossselling.R
import com.talnenia.crossselling.dashboard.activity.CrossSellingDashboardActivity
import com.talnenia.crossselling.dashboard.adapter.CrossSellingCarouselAdapter
import com.talnenia.crossselling.product.activity.ViewAllCrossSellingProductsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class CrossSellingDashboardTest : AppTest() {
    /**
     * Runs the main-looper work due within the next 100 ms, so posted layout and click handling
     * have finished before a view is read.
     */
    private fun idle(): Unit = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
    /**
     * Takes the oldest intent the activity started that has not yet been handed out, or null when
     * none is left; the carousel test relies on that null.
     */
    private fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity
    /**
     * setClassName writes into the given intent, so an intent taken from another screen's start is
     * retargeted at c before the activity is built.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(c, intent.setClassName("com.comity.connect", c.name)).setup().get().also { settle(); idle() }
    private fun dashboard(): CrossSellingDashboardActivity { signIn("admin"); return open(CrossSellingDashboardActivity::class.java) }

    @Test
    fun opensFromAdminTileWithLandingRecommendedCardsAndFeedback() {
        signIn("admin")
        val home = open(AdminHomePageActivity::class.java)
        home.findViewById<View>(com.connect.talnenia.R.id.llCrossSelling).performClick()
        // The dashboard is built from the very intent the home tile started, so a tile that starts
        // nothing fails here on !!.
        val a = open(CrossSellingDashboardActivity::class.java, next(home)!!)
        assertEquals(3, a.findViewById<RecyclerView>(R.id.vpCsCarousel).adapter!!.itemCount)
        val courses = a.findViewById<RecyclerView>(R.id.rvCsCourses)
        assertEquals(listOf("Science", "Mathematics", "Languages"), (0..2).map { courses.row(it).text(R.id.tvCourses) })
        assertEquals(4, a.findViewById<RecyclerView>(R.id.rvCsFeedback).adapter!!.itemCount)
        val sections = a.findViewById<RecyclerView>(R.id.rvCsSections)
        assertEquals(3, sections.adapter!!.itemCount)
        val cards = sections.row(0).findViewById<RecyclerView>(R.id.rvRecommendedChild)
        assertEquals(3, cards.adapter!!.itemCount)
        val first = cards.row(0)
        assertEquals(listOf("Physics Foundation", "Online Course", "\u20B9 499.0", "Bright Minds Academy"),
            listOf(R.id.tvPackageName, R.id.tvType, R.id.tvPrice, R.id.tvOrgName).map { first.text(it) })
        // The first recommended card hides its status line, while the second shows "Published" in
        // that place.
        assertEquals(View.GONE, first.findViewById<View>(R.id.tvStatus).visibility)
        val second = cards.row(1)
        assertEquals(listOf("Chemistry Test Series", "Test Series", "\u20B9 299.0", "Published"),
            listOf(R.id.tvPackageName, R.id.tvType, R.id.tvPrice, R.id.tvStatus).map { second.text(it) })
        first.performClick()
        // Tapping a catalog card asks for its details with its pkg_id and is_imported set to true.
        next(a)!!.let { assertEquals("p1", it.getStringExtra("pkg_id")); assertEquals(true, it.getBooleanExtra("is_imported", false)) }
        sections.row(0).findViewById<View>(R.id.tvViewAll).performClick()
        // View all starts the product list with no extras at all; the last test shows that this
        // gives the general list.
        next(a)!!.let { assertEquals(ViewAllCrossSellingProductsActivity::class.java.name, it.component!!.className); assertNull(it.extras) }
    }

    @Test
    fun recycledRowsKeepNoStatusOrganisationOrImageOfTheirLastItem() {
        // These records are edited in place; the finally block writes "" back to each image field
        // and reattaches the removed organisation.
        val products = records("csProducts")
        val images = listOf(records("csCategories")[0] to "image", products[0].getAsJsonObject("image_gallery") to "cover_image", products[0].getAsJsonObject("orgDetails") to "logo")
        images.forEach { (o, k) -> o.addProperty(k, png) }
        val org = products[3].remove("orgDetails")
        try {
            val a = dashboard()
            val courses = a.findViewById<RecyclerView>(R.id.rvCsCourses)
            val cards = a.findViewById<RecyclerView>(R.id.rvCsSections).row(0).findViewById<RecyclerView>(R.id.rvRecommendedChild)
            fun View.image(id: Int) = findViewById<ImageView>(id).drawable
            // Waiting until the first rows have drawables means the later null checks show cleared
            // images, not images that have not loaded yet.
            eventually { assertNotNull(courses.row(0).image(R.id.roundedImageView)); assertNotNull(cards.row(0).image(R.id.imgOrgAvatar)) }
            // The first category row, rebound to the second item, must not keep the picture of the
            // first.
            assertNull(courses.rebind(0, 1).image(R.id.roundedImageView))
            // The card rebound to the third item shows an empty organisation name and neither a
            // cover nor a logo.
            cards.rebind(0, 2).let { assertEquals(listOf("", null, null), listOf(it.text(R.id.tvOrgName), it.image(R.id.roundedImageView), it.image(R.id.imgOrgAvatar))) }
            assertEquals(View.GONE, cards.rebind(1, 0).findViewById<View>(R.id.tvStatus).visibility)
        } finally {
            images.forEach { (o, k) -> o.addProperty(k, "") }
            products[3].add("orgDetails", org)
        }
    }

    @Test
    fun carouselTapOpensByTypeAndDestination() {
        val a = dashboard()
        val pager = a.findViewById<RecyclerView>(R.id.vpCsCarousel)
        val adapter = pager.adapter as CrossSellingCarouselAdapter
        // Each tap builds a fresh holder from the adapter and binds position i, so the pager's
        // current page does not matter; the result is the next started intent or null.
        fun tap(i: Int) = adapter.onCreateViewHolder(pager, 0).also { adapter.bindVH(it, i) }.itemView.performClick().let { next(a) }
        tap(0)!!.let {
            assertEquals(FullScreenVideoActivity::class.java.name, it.component!!.className)
            assertEquals("dQw4w9WgXcQ", it.getStringExtra("videoId")); assertEquals(true, it.getBooleanExtra("isCrossSelling", false))
        }
        tap(1)!!.let {
            assertEquals(CarouselWebActivity::class.java.name, it.component!!.className)
            assertEquals("https://courses.example/offer", it.getStringExtra("url"))
        }
        // The third slide starts no screen.
        assertNull(tap(2))
    }

    @Test
    fun categoryAsksItsProductsWhileViewAllAsksTheGeneralList() {
        val a = dashboard()
        a.findViewById<RecyclerView>(R.id.rvCsCourses).row(2).performClick()
        val intent = next(a)!!
        assertEquals(true, intent.getBooleanExtra("category", false)); assertEquals("languages", intent.getStringExtra("categoryId"))
        // Reads the title of every row in the product list, in adapter order.
        fun titles(v: ViewAllCrossSellingProductsActivity) = v.findViewById<RecyclerView>(R.id.rvAllProds).let { rv -> (0 until rv.adapter!!.itemCount).map { rv.row(it).text(R.id.tvTitle) } }
        // Opened with the category intent, the list holds only that category's two products;
        // opened with no extras, it holds the three products of the general list.
        assertEquals(listOf("Spoken English Course", "Hindi Admission Fee"), titles(open(ViewAllCrossSellingProductsActivity::class.java, intent)))
        assertEquals(listOf("Physics Foundation", "Chemistry Test Series", "Geometry Workbook"), titles(open(ViewAllCrossSellingProductsActivity::class.java)))
    }
}
