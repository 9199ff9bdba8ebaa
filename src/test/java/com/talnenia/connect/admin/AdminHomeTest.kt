/*
 * Drives the admin home activity against the stub server: the profile header, tab switching and
 * back handling, drawer shortcuts, deep links, the fee reminder dialog, logout on a blank token or
 * foreign organisation, the feedback survey, the premium sheet and the user handed to the survey
 * and help SDKs. openAdminHome signs a stub user in, lets a test change preferences after sign-in,
 * then builds the activity and waits for its requests. current reads the fragment in the home
 * container. Tests that edit server.store put it back in finally, because the server is shared.
 */
package com.talnenia.connect.admin

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.google.gson.JsonParser
import com.pixplicity.easyprefs.library.Prefs
import com.survicate.surveys.Survicate
import com.talnenia.connect.AppTest
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackDialog
import com.talnenia.connect.admin.views.main.activity.*
import com.talnenia.connect.admin.views.main.fragment.*
import com.talnenia.connect.admin.views.notification.activity.AdminReceivedNotificationsActivity
import com.talnenia.connect.admin.views.store.activity.RecommendedProductsActivity
import com.talnenia.connect.admin.views.tutorpayment.fragment.TutorPaymentDialog
import com.talnenia.connect.views.launcher.LauncherActivity
import io.intercom.android.sdk.Intercom
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * prefs runs after signIn, so it can overwrite what sign-in stored, such as the token or
 * organisation, before the activity reads it.
 */
fun AppTest.openAdminHome(key: String, intent: Intent? = null, prefs: () -> Unit = {}): ActivityController<AdminHomePageActivity> {
    signIn(key)
    prefs()
    // settle runs after setup, so the home's responses are applied before the caller inspects it.
    return Robolectric.buildActivity(AdminHomePageActivity::class.java, intent).setup().also { settle() }
}

/**
 * Null when the home container holds no fragment.
 */
fun AdminHomePageActivity.current() = supportFragmentManager.findFragmentById(R.id.flAdminHomepage)

class AdminHomeTest : AppTest() {
    // Null when nothing was started; reading it consumes that intent.
    private fun AdminHomePageActivity.started() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun homeShowsProfileAndAllItemsForAdmin() {
        val a = openAdminHome("admin").get()
        assertEquals("Asha Rao", a.findViewById<TextView>(R.id.tvTutorName).text.toString())
        assertEquals("Bright Minds Academy", a.findViewById<TextView>(R.id.tvInstName).text.toString())
        // For "admin", each of these role-limited items is visible; the same six ids are GONE for
        // "restricted" in AdminDashboardTest.
        for (id in listOf(R.id.rlFour, R.id.rlFive, R.id.llOrderHistory, R.id.llProducts, R.id.tvNewLabel, R.id.llMyCourses))
            assertEquals(View.VISIBLE, a.findViewById<View>(id).visibility)
    }

    @Test
    fun tabsLoadTheirFragmentsAndBackReturnsToDashboard() {
        val a = openAdminHome("admin").get()
        for ((tab, cls) in listOf(R.id.rlOne to AdminContentFragment::class, R.id.rlTwo to AdminChatFragment::class,
                R.id.rlFour to AdminBatchFragment::class, R.id.rlFive to AdminStoreFragment::class)) {
            a.findViewById<View>(tab).performClick(); settle()
            assertEquals(cls, a.current()!!::class)
        }
        // The store tab was the last one clicked, so its label is highlighted and the home label
        // is grey.
        assertEquals(Color.parseColor("#0088ff"), a.findViewById<TextView>(R.id.tvStore).currentTextColor)
        assertEquals(Color.parseColor("#8A8A8A"), a.findViewById<TextView>(R.id.tvHome).currentTextColor)
        // Back from another tab returns to the dashboard instead of finishing the activity.
        a.onBackPressed(); settle()
        assertTrue(a.current() is AdminDashboardFragment)
        assertEquals(0, a.tabPosition)
        assertFalse(a.isFinishing)
    }

    @Test
    fun drawerAndToolbarShortcutsOpenTheirScreens() {
        val a = openAdminHome("admin").get()
        for ((id, cls) in listOf(R.id.llOrderHistory to PurchaseAnalysisActivity::class, R.id.llDeviceLimit to DeviceLimitActivity::class,
                R.id.llProducts to RecommendedProductsActivity::class, R.id.llProfile to ProfileDetailsActivity::class,
                R.id.llSupport to SupportActivity::class, R.id.ibNotifications to AdminReceivedNotificationsActivity::class,
                R.id.imgStudentSearch to AdminSearchActivity::class)) {
            a.findViewById<View>(id).performClick()
            assertEquals(cls.java.name, a.started())
        }
        a.findViewById<View>(R.id.llMyCourses).performClick()
        assertEquals("com.talnenia.crossselling.product.activity.MyCoursesActivity", a.started())
        a.findViewById<View>(R.id.llIntercom).performClick()
        // The help entry is checked by the toast it shows.
        assertEquals("Help center", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deepLinkSelectsTabOrOpensScreen() {
        // Builds an intent marked with the "DEEPLINK" extra, with each map entry added as a string
        // extra.
        val link = { m: Map<String, String> -> Intent().putExtra("DEEPLINK", "open").apply { m.forEach { putExtra(it.key, it.value) } } }
        val c = openAdminHome("admin", link(mapOf("tab" to "batch")))
        val a = c.get()
        assertTrue(a.current() is AdminBatchFragment)
        // A batch deep link sets tabPosition to 1.
        assertEquals(1, a.tabPosition)
        // newIntent delivers a further link to the running activity, which switches tab in place.
        c.newIntent(link(mapOf("tab" to "chat"))); settle()
        assertTrue(a.current() is AdminChatFragment)
        // A "screen" link starts the named class and passes the other extras on, so "topic"
        // reaches SupportActivity.
        c.newIntent(link(mapOf("screen" to SupportActivity::class.java.name, "module" to "app", "topic" to "fees")))
        val next = shadowOf(a).nextStartedActivity
        assertEquals(SupportActivity::class.java.name, next.component!!.className)
        assertEquals("fees", next.getStringExtra("topic"))
        // With module "marketplace", a class from the marketplace package is started by its name.
        c.newIntent(link(mapOf("screen" to "com.talnenia.marketplace.ui.accesscourse.SectionsActivity", "module" to "marketplace")))
        assertEquals("com.talnenia.marketplace.ui.accesscourse.SectionsActivity", a.started())
    }

    private fun AdminHomePageActivity.feeDialogs() = supportFragmentManager.fragments.filterIsInstance<TutorPaymentDialog>()

    @Test
    fun feeReminderShowsOnceAndOkClearsTheFlag() {
        val c = openAdminHome("admin")
        val a = c.get()
        // single fails if the reminder was missing or shown more than once.
        val d = a.feeDialogs().single()
        // Admin's reminder has type 1; the overdue admin2 record below gives type 2.
        assertEquals(listOf(1, 5, 1499.0, "tf1"), listOf(d.type, d.pendingDays, d.amount, d.feeId))
        // Pausing and resuming must not add a second dialog.
        c.pause().resume(); settle()
        assertEquals(1, a.feeDialogs().size)
        d.requireView().findViewById<View>(R.id.btnFeeOk).performClick(); settle()
        // OK clears the activity's isShowing flag and removes the dialog.
        assertFalse(a.isShowing)
        assertTrue(a.feeDialogs().isEmpty())
    }

    @Test
    fun feeDialogTypeFollowsReminderAndPaymentDates() {
        val overdue = openAdminHome("admin2").get().feeDialogs().single()
        assertEquals(listOf(2, 3, 2499.0), listOf(overdue.type, overdue.pendingDays, overdue.amount))
        // For "restricted", no reminder dialog is added and isShowing stays false.
        val early = openAdminHome("restricted").get()
        assertTrue(early.feeDialogs().isEmpty())
        assertFalse(early.isShowing)
    }

    @Test
    fun blankTokenOr403LogsOut() {
        // Clearing the token after sign-in makes the home finish and start the launcher.
        val blank = openAdminHome("admin") { Prefs.putString("token", "") }.get()
        assertTrue(blank.isFinishing)
        assertEquals(LauncherActivity::class.java.name, shadowOf(blank).nextStartedActivity.component!!.className)
        // Switching the stored organisation to org2 leads to logout: the token is wiped and the
        // home finishes.
        val forbidden = openAdminHome("admin") { Prefs.putString("my_organization", "org2") }.get()
        assertTrue(forbidden.isFinishing)
        assertEquals("", Prefs.getString("token", ""))
        // Drains every started intent, so the count proves that the launcher was started only
        // once.
        val started = generateSequence { shadowOf(forbidden).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.component!!.className == LauncherActivity::class.java.name })
    }

    @Test
    fun feedbackSurveyIsAnsweredAndNotOfferedAgain() {
        // The live array in the store, so answers the app posts appear here and can be removed in
        // finally.
        val answers = server.store.getAsJsonArray("adminFeedbackAnswers")
        try {
            val a = openAdminHome("admin").get()
            val d = a.supportFragmentManager.findFragmentByTag("Feedback") as AdminFeedbackDialog
            val v = d.requireView()
            val rv = v.findViewById<RecyclerView>(R.id.rvFeedbackOptions)
            // Lays the list out before the lookup, because view holders exist only after layout.
            fun pick(pos: Int) = rv.run { measure(0, 0); layout(0, 0, 900, 900); findViewHolderForAdapterPosition(pos)!!.itemView.performClick() }
            val next = v.findViewById<View>(R.id.btnNextQuestion)
            assertEquals("How easy is it to run your classes here?", v.findViewById<TextView>(R.id.textView23).text.toString())
            assertEquals(3, rv.adapter!!.itemCount)
            next.performClick()
            // Next with no option picked shows this toast and stays on the first question.
            assertEquals("Please select atleast one option ", ShadowToast.getTextOfLatestToast())
            pick(1); next.performClick()
            assertEquals("Would you recommend us to another tutor?", v.findViewById<TextView>(R.id.textView23).text.toString())
            pick(0); next.performClick(); settle()
            assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
            assertNull(a.supportFragmentManager.findFragmentByTag("Feedback"))
            // single fails if more than one answer set for org1 was stored.
            val stored = answers.map { it.asJsonObject }.single { it["orgId"].asString == "org1" }
            assertEquals(listOf("Easy", "Yes"), stored.getAsJsonArray("responses").map { it.asJsonObject["response"].asString })
            // A later home for the "restricted" user has no survey dialog.
            assertNull(openAdminHome("restricted").get().supportFragmentManager.findFragmentByTag("Feedback"))
        } finally {
            // Removes org1's answers so that later tests see the store as before.
            answers.removeAll { it.asJsonObject["orgId"].asString == "org1" }
        }
    }

    @Test
    fun feedbackDialogSurvivesRecreationAndDropsOptionsForAQuestionWithNone() {
        val questions = server.store.getAsJsonArray("adminFeedbackQuestions")
        // Replaces the questions with the first one plus a second that has an empty answer list.
        server.store.add("adminFeedbackQuestions", JsonParser.parseString("""[${questions[0]}, {"index": 2, "type": "single", "question": "Anything else?", "answer": []}]"""))
        try {
            val c = openAdminHome("admin")
            // After recreation the dialog must still be on its first question with its three
            // options.
            c.recreate(); settle()
            val v = c.get().supportFragmentManager.fragments.filterIsInstance<AdminFeedbackDialog>().first().requireView()
            val rv = v.findViewById<RecyclerView>(R.id.rvFeedbackOptions)
            assertEquals(3, rv.adapter!!.itemCount)
            rv.row(0).performClick(); v.findViewById<View>(R.id.btnNextQuestion).performClick()
            assertEquals("Anything else?", v.findViewById<TextView>(R.id.textView23).text.toString())
            // Null counts as zero, so the check passes whether the adapter is emptied or removed.
            assertEquals(0, rv.adapter?.itemCount ?: 0)
        } finally {
            // Puts the original array back under the same key.
            server.store.add("adminFeedbackQuestions", questions)
        }
    }

    @Test
    fun premiumSheetOpensOnlyForNamedOrganisations() {
        // "admin2" gets the sheet tagged "cs-marketing" with a video address in its arguments;
        // "admin" gets none.
        val sheet = openAdminHome("admin2").get().supportFragmentManager.findFragmentByTag("cs-marketing")
        assertTrue(sheet is CrossSellingMarketingFragment)
        assertEquals("https://video.example/global-store.mp4", sheet!!.requireArguments().getString("videoUrl"))
        assertNull(openAdminHome("admin").get().supportFragmentManager.findFragmentByTag("cs-marketing"))
    }

    @Test
    fun surveyAndHelpSdksGetTheUser() {
        openAdminHome("admin")
        // Survicate traits and the Intercom registration carry the admin's id, name, organisation
        // and email.
        assertEquals(listOf("user_id" to "u1", "first_name" to "Asha Rao", "orgId" to "org1"), Survicate.userTraits.map { it.key to it.value })
        assertEquals("u1", Intercom.client().registration!!.userId)
        assertEquals("Asha Rao", Intercom.client().userAttributes!!.name)
        assertEquals("asha.rao@mail.example", Intercom.client().userAttributes!!.email)
    }
}
