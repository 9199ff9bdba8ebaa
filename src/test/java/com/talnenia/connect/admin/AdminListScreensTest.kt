/*
 * Checks several admin list screens: the batch and course picker of the notification form, the
 * feedback smiley, the events list with create and delete, complaint replies and their sheet
 * across recreation, and the chat tab's list of people. open signs in as admin, starts the
 * activity and settles. tap clicks a view, either in the given view or in a row of a list inside
 * it, and then settles so the click's requests finish.
 */
package com.talnenia.connect.admin

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.google.gson.JsonParser
import com.hsalf.smilerating.SmileRating
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.complaints.activity.AdminComplaintsActivity
import com.talnenia.connect.admin.views.events.activity.AdminEventsActivity
import com.talnenia.connect.admin.views.events.activity.CreateAdminEventActivity
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackActivity
import com.talnenia.connect.admin.views.feedback.fragment.FeedbackFragmentTwo
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.admin.views.notification.activity.CreateNotificationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AdminListScreensTest : AppTest() {
    private fun <T : android.app.Activity> open(cls: Class<T>) = signIn("admin").let { Robolectric.buildActivity(cls).setup().get() }.also { settle() }
    /**
     * A negative row looks the id up in this view; otherwise it looks it up in that row of the
     * list with id list.
     */
    private fun View.tap(id: Int, row: Int = -1, list: Int = 0) = (if (row < 0) this else findViewById<RecyclerView>(list).row(row)).findViewById<View>(id).performClick().also { settle() }

    @Test
    fun pickerHandsOnlyMarkedItemsOfTheCurrentType() {
        val root = (open(CreateNotificationActivity::class.java).findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
        // Clicks the form's first child to open the picker sheet tagged "BatchCourseSelect" and
        // returns its view; each call opens it again.
        fun sheet() = root.getChildAt(0).performClick().let { settle(); (root.context as CreateNotificationActivity).supportFragmentManager.findFragmentByTag("BatchCourseSelect") as DialogFragment }.requireView()
        var sheet = sheet()
        // A batch is marked, then the type switches to Courses and a course is marked, so the
        // result shows whether the batch mark is dropped.
        sheet.tap(R.id.cbProduct, 0, R.id.rvBatches)
        // setText with filtering off changes the type without opening the dropdown.
        sheet.findViewById<AutoCompleteTextView>(R.id.actvType).setText("Courses", false)
        sheet.tap(R.id.cbProduct, 1, R.id.rvCourses)
        sheet.tap(R.id.btnProceed)
        // Only the course marked under the current type comes back, shown as "Courses: " plus its
        // name.
        assertEquals("Courses: Organic Chemistry", (root.getChildAt(1) as TextView).text.toString())
        sheet = sheet()
        sheet.findViewById<AutoCompleteTextView>(R.id.actvType).setText("Batches", false)
        // Select all marks every batch, listed comma-separated in list order.
        sheet.tap(R.id.btnSelectAllBatches)
        sheet.tap(R.id.btnProceed)
        assertEquals("Batches: Class 10 Morning, Class 12 Evening", (root.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun smileySetsTheSatisfactionLabel() {
        val fragment = open(AdminFeedbackActivity::class.java).supportFragmentManager.fragments.single() as FeedbackFragmentTwo
        fragment.requireView().findViewById<SmileRating>(R.id.smileyFeedback).getChildAt(3).performClick()
        // Clicking the fourth smiley sets the private satisfied field, which is read by
        // reflection.
        assertEquals("Somewhat satisfied", FeedbackFragmentTwo::class.java.getDeclaredField("satisfied").apply { isAccessible = true }.get(fragment))
    }

    @Test
    fun eventsListOpensCreateAndDeleteReloadsWithoutIt() {
        // Adds a temporary org1 event at the end of the array, so it should be the last row.
        server.store.getAsJsonArray("events").add(JsonParser.parseString("""{"id":"evTmp","orgId":"org1","title":"Temp"}"""))
        // Expected titles are org1's events in stored order, so the list must hold no other
        // organisation's events.
        val titles = server.store.getAsJsonArray("events").map { it.asJsonObject }.filter { it["orgId"].asString == "org1" }.map { it["title"].asString }
        val activity = open(AdminEventsActivity::class.java)
        val screen = activity.window.decorView
        assertEquals(titles, adminListNames(screen, R.id.rvEvent, R.id.tvEventTitle))
        screen.tap(R.id.cdCreateEvent)
        assertEquals(CreateAdminEventActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Deletes the last row, the temporary event, after which the list reloads without it.
        screen.tap(R.id.tvEventDelete, titles.size - 1, R.id.rvEvent)
        assertEquals("Event deleted successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(titles.dropLast(1), adminListNames(screen, R.id.rvEvent, R.id.tvEventTitle))
    }

    @Test
    fun complaintReplyIsStoredAndShownAfterRefresh() {
        val activity = open(AdminComplaintsActivity::class.java)
        val screen = activity.window.decorView
        assertEquals(listOf("Aarav Shah", "Anonymous Student"), adminListNames(screen, R.id.rvComplaints, R.id.tvName))
        // Opens the details sheet of the first complaint through its view link.
        fun dialog() = screen.tap(R.id.tvView, 0, R.id.rvComplaints).let { (activity.supportFragmentManager.findFragmentByTag("Complaint details fragment") as DialogFragment).requireView() }
        var dialog = dialog()
        assertEquals("Aarav Shah wrote", dialog.adminListText(R.id.tvStudName))
        // The reply box shows the complaint's first stored reply; a sent reply is stored first, so
        // reopening the sheet shows it.
        assertEquals("We are re-uploading it today.", dialog.adminListText(R.id.etReply))
        dialog.findViewById<EditText>(R.id.etReply).setText("Fixed, please retry")
        dialog.tap(R.id.tvReply)
        assertEquals("Reply sent", ShadowToast.getTextOfLatestToast())
        val stored = server.store.getAsJsonArray("complaints").map { it.asJsonObject }.first { it["id"].asString == "cp1" }
        assertEquals("Fixed, please retry", stored.getAsJsonArray("replies")[0].asJsonObject["body"].asString)
        dialog = dialog()
        assertEquals("Fixed, please retry", dialog.adminListText(R.id.etReply))
        // Closing the sheet must send exactly one request.
        val before = server.requestCount
        dialog.tap(R.id.imgClose)
        assertEquals(before + 1, server.requestCount)
    }

    @Test
    fun complaintSheetSurvivesRecreation() {
        signIn("admin")
        val c = Robolectric.buildActivity(AdminComplaintsActivity::class.java).setup().also { settle() }
        c.get().window.decorView.tap(R.id.tvView, 1, R.id.rvComplaints)
        // The sheet for the second complaint, opened before recreation, must come back with its
        // content.
        c.recreate(); settle()
        val sheet = c.get().supportFragmentManager.findFragmentByTag("Complaint details fragment") as DialogFragment
        // The heading for this complaint ends with a colon, unlike the first complaint's "wrote".
        assertEquals("Anonymous Student wrote:", sheet.requireView().adminListText(R.id.tvStudName))
        c.pause().stop().destroy()
    }

    @Test
    fun chatTabListsTheOrganisationsPeopleWithLetterAndName() {
        val activity = open(AdminHomePageActivity::class.java)
        activity.window.decorView.tap(R.id.rlTwo)
        // The chat fragment's root view is the RecyclerView itself.
        val rv = activity.supportFragmentManager.findFragmentById(R.id.flAdminHomepage)!!.requireView() as RecyclerView
        assertEquals(listOf("Ravi Menon", "Meera Iyer"), (0 until rv.adapter!!.itemCount).map { rv.row(it).adminListText(R.id.tvStudentTitle) })
        // The letter is the first letter of the row's name.
        assertEquals("R", rv.row(0).adminListText(R.id.tvStudentLetter))
    }
}
