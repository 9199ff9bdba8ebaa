/*
 * Exercises the cross-selling product screens end to end under Robolectric. It covers the category
 * list, details for catalog products and imported copies, the import and edit dialogs with their
 * creator-share pricing, and publishing and unpublishing. It also covers update logs, My Courses
 * with its action sheet, and transaction lists. Activities are built through open, which keeps
 * each ActivityController so that rotate can recreate a screen and rotate the new instance again.
 * Dialogs and sheets are found by fragment tag through shown, and started screens are read one at
 * a time through next. Tests that write to the server store or to shared JSON records put the
 * stock values back in finally blocks.
 */
package com.talnenia.crossselling.product

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.talnenia.connect.AppTest
import com.talnenia.connect.utils.events.DismissEvent
import com.talnenia.connect.views.ViewPdfActivity
import com.talnenia.connect.views.content.FullScreenVideoActivity
import com.talnenia.crossselling.R
import com.talnenia.crossselling.product.activity.CourseTransactionListActivity
import com.talnenia.crossselling.product.activity.CrossSellingProductDetailsActivity
import com.talnenia.crossselling.product.activity.CrossSellingUpdateLogsActivity
import com.talnenia.crossselling.product.activity.MyCoursesActivity
import com.talnenia.crossselling.product.activity.ViewAllCrossSellingProductsActivity
import com.talnenia.crossselling.product.fragment.TransactionDetailsDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class CrossSellingProductTest : AppTest() {
    /**
     * Maps each built activity to its controller; rotate looks up the old instance here and
     * registers the recreated one, which lets a rotated screen be rotated again, as the last
     * rotation test does.
     */
    private val controllers = HashMap<Activity, ActivityController<*>>()
    private fun <T : Activity> open(c: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent().setClassName("com.comity.connect", c.name)
        // A Boolean value goes in as a boolean extra and any other value as its string form, so
        // ids such as pkg_id and packageId arrive as strings.
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return Robolectric.buildActivity(c, intent).setup().also { controllers[it.get()] = it }.get().also { settle() }
    }
    /** Recreates [a] as a rotation does: the new activity rebuilds its fragments from their saved state. */
    private fun rotate(a: Activity) = controllers.getValue(a).recreate().also { controllers[it.get()] = it }.get().also { settle() } as AppCompatActivity
    private fun details(id: String, catalog: Boolean) = open(CrossSellingProductDetailsActivity::class.java, "pkg_id" to id, "is_imported" to catalog)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.image(id: Int) = findViewById<ImageView>(id).drawable
    private fun product(id: String) = records("csProducts").first { it.str("objectID") == id }
    private fun View.tap(id: Int) { findViewById<View>(id).performClick(); settle() }
    private fun Activity.rv(id: Int) = findViewById<RecyclerView>(id)
    /**
     * Throws when no fragment with that tag is attached, so a dialog or sheet that failed to show
     * fails the test here.
     */
    private fun Activity.shown(tag: String): View = (this as AppCompatActivity).supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    /** The latest snackbar's text (once one queued behind another screen's has come in); then lets it time out. */
    private fun snackbar(a: Activity): String? {
        // Collects every snackbar text view under v, depth first; the last one found is taken as
        // the newest.
        fun find(v: View): List<TextView> = if (v.id == com.google.android.material.R.id.snackbar_text) listOf(v as TextView)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } }.orEmpty()
        var text: String? = null
        // Polls up to 12 rounds of 500 ms, 6 s in all, and moves to the next round while no
        // snackbar text exists yet.
        for (i in 0 until 12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            text = find(a.window.decorView).lastOrNull()?.text?.toString() ?: continue
            break
        }
        // Idling 4 s afterwards lets the snackbar time out, so a later call does not find this one
        // again.
        return text.also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) }
    }
    private fun copy(id: String) = records("csImports").first { it.str("id") == id }
    private fun JsonObject.str(k: String) = get(k)?.asString
    /**
     * Clearing and settling first makes anything watching the field react to empty text before it
     * sees the new value.
     */
    private fun EditText.type(s: String) { setText(""); settle(); setText(s); settle() }

    @Test
    fun viewAllListsOneCategoryAndOpensDetails() {
        signIn("admin")
        val a = open(ViewAllCrossSellingProductsActivity::class.java, "category" to true, "categoryId" to "languages")
        val rv = a.rv(R.id.rvAllProds)
        // The category list shows title and price for the two language products, in this order.
        assertEquals(listOf("Spoken English Course" to "₹ 999.0", "Hindi Admission Fee" to "₹ 100.0"), (0..1).map { rv.row(it).text(R.id.tvTitle) to rv.row(it).text(R.id.tvPrice) })
        rv.row(1).performClick()
        val intent = next(a)
        assertEquals(CrossSellingProductDetailsActivity::class.java.name to "p6", intent.component!!.className to intent.getStringExtra("pkg_id"))
        // Rows in this list open details as catalog items, with is_imported set to true.
        assertTrue(intent.getBooleanExtra("is_imported", false))
    }

    @Test
    fun detailsOfCatalogProductAndOfCopiesWithLabelByState() {
        signIn("admin")
        val p = details("p1", true).window.decorView
        // A catalog product shows its rating, the share earned per sale, the allowed price range,
        // content counts, the creator and the Import button.
        assertEquals(listOf("Physics Foundation", "4.5", "₹ 499.0", "Earn 30.0% each time this course is bought at the set price.",
            "Set the price for this course between ₹ 499.0 and ₹ 1499.0", "12 videos", "2 live classes", "3 quizzes", "Bright Minds Academy", "Import Course"),
            listOf(R.id.tvPkgName, R.id.tvCsRating, R.id.tvPayablePrice, R.id.tvMax, R.id.tvMin, R.id.tvVideoCount, R.id.tvLiveClassCount,
                R.id.tvQuizCount, R.id.tvOrgName, R.id.btnImportCourse).map { p.text(it) })
        assertEquals("The creator of the course has allowed you to change the title of the course.", p.text(R.id.tvName))
        // The update-logs button is hidden for a catalog product.
        assertEquals(View.GONE, p.findViewById<View>(R.id.btnUploadLogs).visibility)

        // details(id, false) opens an imported copy by its copy id. imp1 is published, so its
        // button offers Unpublish and its logs button shows, while the video count is hidden.
        val published = details("imp1", false).window.decorView
        assertEquals(listOf("Chemistry Test Series", "₹ 299.0", "Set price of the course is ₹ 299.0", "Sunrise Tutorials", "Unpublish Course"),
            listOf(R.id.tvPkgName, R.id.tvPayablePrice, R.id.tvMin, R.id.tvOrgName, R.id.btnImportCourse).map { published.text(it) })
        assertEquals(View.GONE, published.findViewById<View>(R.id.llVideoCount).visibility)
        assertEquals(View.VISIBLE, published.findViewById<View>(R.id.btnUploadLogs).visibility)
        // p2, opened from the catalog, already offers Unpublish.
        assertEquals("Unpublish Course", details("p2", true).window.decorView.text(R.id.btnImportCourse))
        // imp2 is an unpublished copy: its button offers Publish and it has no logs button.
        val imported = details("imp2", false).window.decorView
        assertEquals("Publish Course", imported.text(R.id.btnImportCourse))
        assertEquals(View.GONE, imported.findViewById<View>(R.id.btnUploadLogs).visibility)
    }

    @Test
    fun detailsWithoutCreatorOrContentStillShowAndImport() {
        signIn("admin")
        // p4 loses its organisation and gets an unreadable summary; finally puts both original
        // values back.
        val org = product("p4").remove("orgDetails")
        val summary = product("p4").remove("summary")
        product("p4").addProperty("summary", "")  // a summary the app cannot read: the content fetch fails
        try {
            val a = details("p4", true)
            assertEquals("Geometry Workbook", a.window.decorView.text(R.id.tvPkgName))
            a.window.decorView.tap(R.id.btnImportCourse)
            // Import still opens its dialog, titled with the product name.
            assertEquals("Geometry Workbook", a.shown("ImportCourse").text(R.id.tvPkgTitle))
        } finally {
            product("p4").add("orgDetails", org)
            product("p4").add("summary", summary)
        }
    }

    @Test
    fun callsOrWhatsAppsTheManagerOrToastsWhenNoPhone() {
        signIn("admin")
        val a = details("p1", true)
        a.window.decorView.tap(R.id.imgCsCall)
        // The call icon dials the manager's number as a tel: URI.
        assertEquals("tel:+91 98470 12345", next(a).data.toString())
        a.window.decorView.tap(R.id.imgCsWhatsapp)
        // With WhatsApp absent, a toast says so and the store page for it is started.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast())
        assertEquals("market://details?id=com.whatsapp", next(a).data.toString())

        // For the second admin, p2 has no manager number: the expert block and call icon are
        // hidden, and a click on the hidden icon only shows a toast.
        signIn("admin2")
        val b = details("p2", true)
        assertEquals(View.GONE, b.findViewById<View>(R.id.llExpert).visibility)
        assertEquals(View.GONE, b.findViewById<View>(R.id.imgCsCall).visibility)
        b.window.decorView.tap(R.id.imgCsCall)
        assertEquals("Contact number not available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun importPricesTheCreatorsShareAndCreatesOneCopy() {
        signIn("admin")
        val a = details("p5", true)
        a.window.decorView.tap(R.id.btnImportCourse)
        val d = a.shown("ImportCourse")
        // The dialog opens showing the creator's share for the starting price.
        eventually { assertEquals("₹ 844.35", d.text(R.id.tvCsCreatorReceives)) }
        // Typing 500.00 and then putting 1 in front gives 1500.00; the share then reads 975.0,
        // which is 65% of 1500.
        d.findViewById<EditText>(R.id.etCsPrice).apply { type("500.00"); text.insert(0, "1") }
        eventually { assertEquals("₹ 975.0", d.text(R.id.tvCsCreatorReceives)) }
        d.findViewById<EditText>(R.id.etCsCourseName).setText("Spoken English Plus")
        d.tap(R.id.btnImportCourse)
        // Without the terms checkbox ticked, the import is refused with a toast.
        assertEquals("Please accept terms and condition!!", ShadowToast.getTextOfLatestToast())
        d.findViewById<CheckBox>(R.id.cbCsImport).isChecked = true
        d.tap(R.id.btnImportCourse)
        try {
            // Exactly one copy of p5 exists, owned by org1 with the typed title, and it stores the
            // typed price and the share shown in the dialog.
            val copies = records("csImports").filter { it.str("packageId") == "p5" }
            assertEquals(listOf("org1" to "Spoken English Plus"), copies.map { it.str("orgId") to it.str("title") })
            assertEquals(1500.0 to 975.0, copies[0]["payable_cost"].asDouble to copies[0]["creatorShare"].asDouble)
            // A successful import shows the sheet tagged "import success"; shown throws if it is
            // missing.
            a.shown("import success")
            a.window.decorView.tap(R.id.btnImportCourse)
            a.shown("ImportCourse").apply { findViewById<CheckBox>(R.id.cbCsImport).isChecked = true }.tap(R.id.btnImportCourse)
            // A second import of the same product is answered with 409, shown as a toast, and the
            // number of copies stays at one.
            assertEquals("Server error (409)", ShadowToast.getTextOfLatestToast())
            assertEquals(1, records("csImports").count { it.str("packageId") == "p5" })
        } finally {
            // Removes every copy of p5 and takes org1 out of the product's importedBy list,
            // undoing what the import wrote.
            server.store.getAsJsonArray("csImports").removeAll { it.asJsonObject.str("packageId") == "p5" }
            records("csProducts").first { it.str("objectID") == "p5" }.getAsJsonArray("importedBy").remove(JsonPrimitive("org1"))
        }
    }

    @Test
    fun successSheetExploresBackOrOpensTheCopyOverMyCourses() {
        signIn("admin")
        val a = details("p3", true)
        // Brings up the success sheet directly through the static callback with copy id imp2,
        // without running an import.
        CrossSellingProductDetailsActivity.crossSellingProductDetailsInterface.importSuccess("imp2")
        settle()
        a.shown("import success").tap(R.id.btnPublish)
        // Drains every queued start into a map keyed by simple class name; generateSequence stops
        // at the first null.
        val started = generateSequence { next(a) }.associateBy { it.component!!.className.substringAfterLast('.') }
        // Publish on the sheet starts the admin home, My Courses and the copy's details, then
        // finishes the product screen.
        assertEquals(setOf("AdminHomePageActivity", "MyCoursesActivity", "CrossSellingProductDetailsActivity"), started.keys)
        val copy = started.getValue("CrossSellingProductDetailsActivity")
        assertEquals("imp2" to false, copy.getStringExtra("pkg_id") to copy.getBooleanExtra("is_imported", true))
        assertTrue(a.isFinishing)
        val b = details("p3", true)
        CrossSellingProductDetailsActivity.crossSellingProductDetailsInterface.importSuccess("imp2")
        settle()
        // Explore only finishes the screen.
        b.shown("import success").tap(R.id.btnExplore)
        assertTrue(b.isFinishing)
    }

    @Test
    fun publishAndUnpublishToggleTheCopyFromDetails() {
        signIn("admin")
        val a = details("imp2", false)
        a.window.decorView.tap(R.id.btnImportCourse)
        // Publishing from details sets committed on the copy, shows a snackbar and turns the
        // button to Unpublish; a second tap clears committed again.
        assertTrue(copy("imp2")["committed"].asBoolean)
        assertEquals("Your course has been published", snackbar(a))
        assertEquals("Unpublish Course", a.window.decorView.text(R.id.btnImportCourse))
        a.window.decorView.tap(R.id.btnImportCourse)
        assertEquals(false, copy("imp2")["committed"].asBoolean)
        assertEquals("Publish Course", a.window.decorView.text(R.id.btnImportCourse))
    }

    @Test
    fun viewContentOpensSectionsAndTermsOpenTheBrowser() {
        signIn("admin")
        val a = details("p5", true)
        a.window.decorView.tap(R.id.tvViewCourseContent)
        val sections = next(a)
        // View content opens the sections screen for the product id as a purchased course.
        assertEquals("com.talnenia.marketplace.ui.accesscourse.SectionsActivity" to "p5", sections.component!!.className to sections.getStringExtra("course id"))
        assertTrue(sections.getBooleanExtra("purchased course", false))
        a.window.decorView.tap(R.id.btnImportCourse)
        a.shown("ImportCourse").tap(R.id.tvTermsAndConditions)
        val terms = next(a)
        // Terms in the import dialog open their URL through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW to "https://vendor.example/mkt/terms", terms.action to terms.dataString)
    }

    @Test
    fun approveAndRejectChangeAPendingLogAndOpenTheChangedContent() {
        signIn("admin")
        val a = open(CrossSellingUpdateLogsActivity::class.java, "pkg_id" to "imp1")
        val rv = a.rv(R.id.rvLogs)
        assertEquals(listOf("PENDING", "APPROVED"), (0..1).map { rv.row(it).text(R.id.tvApprovalStatus) })
        // Only the pending log shows its action row; the approved one hides it.
        assertEquals(View.GONE, rv.row(1).findViewById<View>(R.id.llAction).visibility)
        // Expanding the pending log lists its changes; the first change opens the video viewer and
        // the second the PDF viewer.
        rv.row(0).tap(R.id.tvToggleExpand)
        val changes = rv.row(0).findViewById<RecyclerView>(R.id.rvUpdateDetails)
        assertEquals("Creator has added video in Organic Chemistry", changes.row(0).text(R.id.tvUpdateText))
        changes.row(0).tap(R.id.tvUpdateText)
        next(a).let { assertEquals(FullScreenVideoActivity::class.java.name to "https://video.example/organic-1.mp4", it.component!!.className to it.getStringExtra("videoId")) }
        changes.row(1).tap(R.id.tvUpdateText)
        next(a).let { assertEquals(ViewPdfActivity::class.java.name to "Mock test 3", it.component!!.className to it.getStringExtra("fileName")) }
        try {
            // Approve writes "approved" to log ul1 and the row then reads APPROVED; finally resets
            // both ul1 and ul3 to pending.
            rv.row(0).tap(R.id.btnApprove)
            assertEquals("approved", records("csUpdateLogs").first { it.str("id") == "ul1" }.str("status"))
            assertEquals("APPROVED", a.rv(R.id.rvLogs).row(0).text(R.id.tvApprovalStatus))
            // As the second admin, rejecting the first log of p1 writes "rejected" to ul3.
            signIn("admin2")
            val b = open(CrossSellingUpdateLogsActivity::class.java, "pkg_id" to "p1")
            b.rv(R.id.rvLogs).row(0).tap(R.id.btnReject)
            assertEquals("rejected", records("csUpdateLogs").first { it.str("id") == "ul3" }.str("status"))
            assertEquals("REJECTED", b.rv(R.id.rvLogs).row(0).text(R.id.tvApprovalStatus))
        } finally {
            records("csUpdateLogs").filter { it.str("id") in listOf("ul1", "ul3") }.forEach { it.addProperty("status", "pending") }
        }
    }

    @Test
    fun myCoursesListsCopiesWithBadgesAndFollowsDismissEvents() {
        signIn("admin")
        val a = open(MyCoursesActivity::class.java)
        val rv = a.rv(R.id.rvMyCourses)
        // Copies are listed with their state: one published and one only imported.
        assertEquals(listOf("Chemistry Test Series" to "Published", "Algebra Live Webinar" to "Imported"), (0..1).map { rv.row(it).text(R.id.tvTitle) to rv.row(it).text(R.id.tvType) })
        // After DismissEvent(3) is posted, the screen shows the update snackbar and calls the
        // server again, seen as a higher request count.
        val before = server.requestCount
        EventBus.getDefault().post(DismissEvent(3))
        settle()
        assertEquals("Course details have been updated", snackbar(a))
        assertTrue(server.requestCount > before)
    }

    @Test
    fun recycledRowsKeepNoOrganisationOrImagesOfTheirLastCourse() {
        signIn("admin")
        val org = product("p6").remove("orgDetails")
        val images = listOf(product("p2").getAsJsonObject("image_gallery") to "cover_image", product("p2").getAsJsonObject("orgDetails") to "logo")
        images.forEach { (o, k) -> o.addProperty(k, png) }
        try {
            val all = open(ViewAllCrossSellingProductsActivity::class.java, "category" to true, "categoryId" to "languages").rv(R.id.rvAllProds)
            // The first language product shows its organisation; the same row rebound to the
            // second product, whose organisation was removed, shows an empty name.
            assertEquals("Sunrise Tutorials" to "", all.row(0).text(R.id.tvOrgName) to all.rebind(0, 1).text(R.id.tvOrgName))
            val mine = open(MyCoursesActivity::class.java).rv(R.id.rvMyCourses)
            eventually { assertNotNull(mine.row(0).image(R.id.ivOrgLogo)) }
            // A My Courses row rebound from the pictured course to the next course shows neither a
            // cover nor a logo.
            mine.rebind(0, 1).let { assertEquals(listOf(null, null), listOf(it.image(R.id.roundedImageView), it.image(R.id.ivOrgLogo))) }
        } finally {
            product("p6").add("orgDetails", org)
            images.forEach { (o, k) -> o.addProperty(k, "") }
        }
    }

    @Test
    fun actionSheetViewsImportsPublishesEditsAndShowsDetails() {
        signIn("admin")
        val a = open(MyCoursesActivity::class.java)
        // Opens the action sheet for the second row of My Courses, which the later assertions show
        // is imp2.
        fun sheet(): View { a.rv(R.id.rvMyCourses).row(1).tap(R.id.imgOptions); return a.shown("MyCourse Action") }
        // The sheet's publish label follows the copy's state: Publish at first, then Unpublish
        // once the copy is published.
        sheet().apply { assertEquals("Publish Course", text(R.id.tvPublish)) }.tap(R.id.tvPublish)
        assertTrue(copy("imp2")["committed"].asBoolean)
        assertEquals("Your course has been published", snackbar(a))
        assertEquals("Published", a.rv(R.id.rvMyCourses).row(1).text(R.id.tvType))
        sheet().apply { assertEquals("Unpublish Course", text(R.id.tvPublish)) }.tap(R.id.tvPublish)
        assertEquals(false, copy("imp2")["committed"].asBoolean)
        sheet().tap(R.id.tvViewImports)
        // The other entries open the copy's transactions and its details; Edit opens the edit
        // dialog filled with the current title.
        next(a).let { assertEquals(CourseTransactionListActivity::class.java.name to "imp2", it.component!!.className to it.getStringExtra("packageId")) }
        sheet().tap(R.id.tvViewDetails)
        next(a).let { assertEquals(CrossSellingProductDetailsActivity::class.java.name to "imp2", it.component!!.className to it.getStringExtra("pkg_id")) }
        sheet().tap(R.id.tvEditCourse)
        assertEquals("Algebra Live Webinar", a.shown("EditImportedCourse").findViewById<EditText>(R.id.etCsCourseName).text.toString())
    }

    @Test
    fun editRenamesRepricesAndPublishesTheCopy() {
        signIn("admin")
        val a = open(MyCoursesActivity::class.java)
        fun edit(): View { a.rv(R.id.rvMyCourses).row(1).tap(R.id.imgOptions); a.shown("MyCourse Action").tap(R.id.tvEditCourse); return a.shown("EditImportedCourse") }
        val d = edit()
        // The starting share of 159.2 is 80% of the stored 199.0; after typing 250, the share
        // reads 200.0, the same 80%.
        eventually { assertEquals("₹ 159.2", d.text(R.id.tvCsCreatorReceives)) }
        d.findViewById<EditText>(R.id.etCsPrice).type("250")
        eventually { assertEquals("₹ 200.0", d.text(R.id.tvCsCreatorReceives)) }
        d.findViewById<EditText>(R.id.etCsCourseName).setText("Algebra Live Plus")
        try {
            d.tap(R.id.btnEditCourse)
            // Saving writes the new title, price and share to imp2.
            assertEquals(listOf("Algebra Live Plus", "250.0", "200.0"), listOf("title", "payable_cost", "creatorShare").map { copy("imp2").str(it) })
            assertEquals("Course details have been updated", snackbar(a))
            assertEquals("Algebra Live Plus", a.rv(R.id.rvMyCourses).row(1).text(R.id.tvTitle))
            // In the edit dialog, the import button with the checkbox ticked toggles publishing,
            // and each direction shows its own snackbar.
            edit().apply { findViewById<CheckBox>(R.id.cbCsImport).isChecked = true }.tap(R.id.btnImportCourse)
            assertTrue(copy("imp2")["committed"].asBoolean)
            assertEquals("Your course has been published", snackbar(a))
            edit().apply { findViewById<CheckBox>(R.id.cbCsImport).isChecked = true }.tap(R.id.btnImportCourse)
            assertEquals(false, copy("imp2")["committed"].asBoolean)
            assertEquals("Your course has been unpublished", snackbar(a))
        } finally {
            // Writes back the stored values of imp2, including committed false.
            copy("imp2").apply { addProperty("title", "Algebra Live Webinar"); addProperty("payable_cost", 199.0); addProperty("creatorShare", 159.2); addProperty("committed", false) }
        }
    }

    @Test
    fun editTakesAMissingCountAndALonePoint() {
        signIn("admin")
        val counts = product("p3").getAsJsonObject("summary")
        val quizzes = counts.remove("quizzes")
        try {
            val a = open(MyCoursesActivity::class.java)
            a.rv(R.id.rvMyCourses).row(1).tap(R.id.imgOptions)
            a.shown("MyCourse Action").tap(R.id.tvEditCourse)
            val d = a.shown("EditImportedCourse")
            // With no quiz count in the product summary, the quiz row is hidden.
            assertEquals(View.GONE, d.findViewById<View>(R.id.llQuizCount).visibility)
            // Deleting the first character leaves a lone point in the field, as the assertion
            // below shows.
            val price = d.findViewById<EditText>(R.id.etCsPrice).apply { type("."); text.delete(0, 1); settle() }
            d.tap(R.id.btnEditCourse)
            // Saving then puts "Enter course price" on the field as its error and leaves the
            // stored price at 199.0.
            assertEquals("." to "Enter course price", price.text.toString() to price.error)
            assertEquals("199.0", copy("imp2").str("payable_cost"))
        } finally {
            counts.add("quizzes", quizzes)
        }
    }

    @Test
    fun dialogsAndSheetsComeBackWhenTheScreenRotates() {
        signIn("admin")
        val a = details("p5", true)
        a.window.decorView.tap(R.id.btnImportCourse)
        // The import dialog survives recreation with its product title.
        assertEquals("Spoken English Course", rotate(a).shown("ImportCourse").text(R.id.tvPkgTitle))
        val p = details("p3", true)
        CrossSellingProductDetailsActivity.crossSellingProductDetailsInterface.importSuccess("imp2")
        settle()
        // The success sheet, rebuilt after rotation, still opens imp2's details.
        val b = rotate(p)
        b.shown("import success").tap(R.id.btnPublish)
        assertEquals("imp2", generateSequence { next(b) }.first { it.component!!.className == CrossSellingProductDetailsActivity::class.java.name }.getStringExtra("pkg_id"))
        val m = open(MyCoursesActivity::class.java)
        m.rv(R.id.rvMyCourses).row(1).tap(R.id.imgOptions)
        // The action sheet comes back after rotation still offering Publish, and the edit dialog
        // opened from it survives one more rotation.
        val r = rotate(m)
        r.shown("MyCourse Action").apply { assertEquals("Publish Course", text(R.id.tvPublish)) }.tap(R.id.tvEditCourse)
        assertEquals("Algebra Live Webinar", rotate(r).shown("EditImportedCourse").findViewById<EditText>(R.id.etCsCourseName).text.toString())
    }

    @Test
    fun transactionsOfTodayOpenTheirDetailsOrTheEmptyView() {
        signIn("admin")
        val a = open(CourseTransactionListActivity::class.java, "packageId" to "imp1")
        val rv = a.rv(R.id.rvTransactions)
        // With the starting period, imp1 lists one transaction and the empty view stays hidden.
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_NoCsRevenue).visibility)
        rv.row(0).performClick()
        settle()
        // Tapping a transaction shows a TransactionDetailsDialog with the student's name.
        assertTrue(a.supportFragmentManager.findFragmentByTag("Transaction Details") is TransactionDetailsDialog)
        assertEquals("Aarav Shah", a.shown("Transaction Details").text(R.id.tvCsStudentName))
        // imp2 has no transactions in that period, so the empty view shows.
        val empty = open(CourseTransactionListActivity::class.java, "packageId" to "imp2")
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.ll_NoCsRevenue).visibility)
    }

    @Test
    fun periodSpinnerWidensTheTransactionWindow() {
        signIn("admin")
        val a = open(CourseTransactionListActivity::class.java, "packageId" to "imp1")
        // Selecting spinner positions 0 to 3 in turn gives 1, 2, 3 and 4 rows, so each later
        // period takes in more transactions.
        val counts = (0..3).map { a.findViewById<Spinner>(R.id.spTransactionFilter).setSelection(it); settle(); a.rv(R.id.rvTransactions).adapter!!.itemCount }
        assertEquals(listOf(1, 2, 3, 4), counts)
    }
}
