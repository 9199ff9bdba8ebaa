/*
 * Robolectric tests for the admin screen that lists a batch's students. Each test signs in as
 * admin and opens the screen with a batch id extra. It then checks the header count, the name
 * list, search filtering, the empty view and the hand-off to the installment screen.
 */
package com.talnenia.connect.admin

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.connect.talnenia.R
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.fees.activity.BatchStudentsActivity
import com.talnenia.connect.admin.views.fees.activity.CreateBatchInstallmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BatchStudentsTest : AppTest() {
    /**
     * Signs in before the screen is built with the batch id under the "batchID" extra, so it loads
     * for that admin; settle() is called before the activity is returned.
     */
    private fun open(batchId: String): BatchStudentsActivity {
        signIn("admin")
        return Robolectric.buildActivity(BatchStudentsActivity::class.java, Intent().putExtra("batchID", batchId)).setup().get().also { settle() }
    }

    private fun BatchStudentsActivity.names() = adminListNames(window.decorView, R.id.rvStudents, R.id.tvStudentTitle)

    @Test
    fun listsActiveInvitedStudentsOfTheOrganisationAndSearchFiltersThem() {
        val activity = open("b1")
        assertEquals("Students List (2)", activity.window.decorView.adminListText(R.id.tvStudentListHeader))
        assertEquals(listOf("Aarav Shah", "Esha Nair"), activity.names())
        // The query "esh" keeps only Esha Nair because it matches "Esha" regardless of case, and
        // "Aarav Shah" holds no "esh". Clearing the text brings both names back.
        activity.findViewById<TextView>(R.id.etSearchStudents).text = "esh"
        assertEquals(listOf("Esha Nair"), activity.names())
        activity.findViewById<TextView>(R.id.etSearchStudents).text = ""
        assertEquals(2, activity.names().size)
    }

    @Test
    fun emptyViewWhenNoStudentPasses() {
        val activity = open("b2")
        // Batch b2 yields no students, so the header still shows the count as (0) while the list
        // gives way to the no-item view.
        assertEquals("Students List (0)", activity.window.decorView.adminListText(R.id.tvStudentListHeader))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llNoItemError).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rvStudents).visibility)
    }

    @Test
    fun createInstallmentCardOpensItWithTheBatch() {
        val activity = open("b1")
        activity.findViewById<View>(R.id.cdCreateBatchInstallment).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CreateBatchInstallmentActivity::class.java.name, started.component!!.className)
        // The batch id is passed on unchanged under the same "batchID" key.
        assertEquals("b1", started.getStringExtra("batchID"))
    }
}
