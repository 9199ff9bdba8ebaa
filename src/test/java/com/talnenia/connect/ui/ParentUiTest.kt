/*
 * Robolectric tests of the student-side screens: profile, answering a doubt, attempt analysis,
 * course cards and practice questions. Each test signs in as the student through open(), builds
 * the activity with its extras, then drives clicks. It checks both what the screen shows and what
 * was stored in the records, where the signed-in user's entries carry userId u3. Started
 * activities are taken one at a time from the shadow queue, so each click's target is checked
 * right after that click. Practice tests read the RIGHT_COUNT and INCORRECT_COUNT counters in
 * Constants after grading.
 */
package com.talnenia.connect.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.comity.connect.R
import com.google.gson.JsonObject
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.AppTest
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.persistance.AppDatabase
import com.talnenia.connect.ui.feemodule.FeeActivity
import com.talnenia.connect.ui.parent.analysis.fragments.QuestionMCQReviewFragment
import com.talnenia.connect.ui.parent.analysis.fragments.QuestionNUMERICReviewFragment
import com.talnenia.connect.ui.parent.analysis.fragments.QuestionPASSAGEReviewFragment
import com.talnenia.connect.ui.parent.analysis.fullanalysis.FullAnalysisActivity
import com.talnenia.connect.ui.parent.doubts.answerdoubt.AnswerDoubtActivity
import com.talnenia.connect.ui.parent.practice.CoursesActivity
import com.talnenia.connect.ui.parent.practice.CoursesFragment
import com.talnenia.connect.ui.parent.practice.PracticeActivity
import com.talnenia.connect.ui.parent.practice.fullcourse.FullCourseActivity
import com.talnenia.connect.ui.parent.profile.EditProfileActivity
import com.talnenia.connect.ui.parent.profile.ProfileActivity
import com.talnenia.connect.ui.parent.profile.ProfileFragment
import com.talnenia.connect.ui.parent.profile.attendance.AttendanceActivity
import com.talnenia.connect.ui.parent.profile.bookmarks.BookmarksActivity
import com.talnenia.connect.ui.settings.SettingsActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.views.homepage.StudentHomeActivity
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class ParentUiTest : AppTest() {
    /**
     * Reified, so callers name the screen as a type argument or let it be inferred from the
     * receiving variable. Signs in as the student before setup so the screen loads that user's
     * data.
     */
    private inline fun <reified A : Activity> open(extras: Intent = Intent()): A {
        signIn("student")
        return Robolectric.buildActivity(A::class.java, extras).setup().get().also { settle() }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Pops the next started activity from the shadow's queue, so each call sees a different start;
     * it is null when nothing was started.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.className
    /**
     * Records under the key that belong to the signed-in student, u3.
     */
    private fun mine(key: String) = records(key).filter { it.str("userId") == "u3" }
    /**
     * Null when the key is absent, so a missing field fails an equality check.
     */
    private fun JsonObject.str(key: String) = get(key)?.asString

    private fun AppCompatActivity.fragmentIn(id: Int) = supportFragmentManager.findFragmentById(id)

    @Test
    fun profileActivityShowsProfileKeepsItAndOpensEachScreen() {
        val a = open<ProfileActivity>()
        val v = a.window.decorView
        assertEquals("Meera Iyer", v.text(R.id.studentName))
        assertEquals("Bright Minds Academy", v.text(R.id.organisationName))
        assertEquals("Current Streak - 5", v.text(R.id.current_streak))
        // The answered-doubts figure must equal the number of u3's answers in the records, so it
        // follows the fixture rather than a fixed number.
        assertEquals(records("answers").count { it.str("userId") == "u3" }.toString(), v.text(R.id.doubts_answered_text))
        assertEquals(mine("attempts").size.toString(), v.text(R.id.attempts_text))
        assertEquals(2, v.findViewById<RecyclerView>(R.id.performance_recycler).adapter!!.itemCount)
        // The loaded profile is also kept in Hawk under "profile".
        assertEquals("Meera Iyer", Hawk.get<Profile>("profile").name)
        // Each click must start its own screen. started() consumes the queue, so a click that
        // starts nothing, or the wrong screen, fails at its own pair.
        for ((id, cls) in listOf(R.id.edit_profile to EditProfileActivity::class, R.id.my_attendance to AttendanceActivity::class,
                R.id.fee_details to FeeActivity::class, R.id.my_bookmarks to BookmarksActivity::class)) {
            v.findViewById<View>(id).performClick()
            assertEquals(cls.java.name, a.started())
        }
        // Settings is reached through the options menu, not through a view click.
        a.onOptionsItemSelected(RoboMenuItem(R.id.settings))
        assertEquals(SettingsActivity::class.java.name, a.started())
    }

    @Test
    fun profileTabOfStudentHome() {
        val a = open<StudentHomeActivity>()
        // Cleared after the activity opens, so the later check shows that the profile tab writes
        // the user's name back to Prefs.
        Prefs.putString("userName", "")
        a.findViewById<View>(R.id.tvTabProfile).performClick(); settle()
        val v = (a.fragmentIn(R.id.flStudentHome) as ProfileFragment).requireView()
        assertEquals("Meera Iyer", v.text(R.id.studentName))
        assertEquals("Meera Iyer", Prefs.getString("userName", ""))
        assertEquals("Current Streak - 5", v.text(R.id.current_streak))
        assertEquals(2, v.findViewById<RecyclerView>(R.id.performance_recycler).adapter!!.itemCount)
        v.findViewById<View>(R.id.imgSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, a.started())
    }

    @Test
    fun profileViewRecreatedRunsEachHandlerOnce() {
        val a = open<StudentHomeActivity>()
        a.findViewById<View>(R.id.tvTabProfile).performClick(); settle()
        // The fragment now in the home container is the profile tab. Detaching and reattaching it
        // recreates its view while keeping the same fragment.
        val profile = a.fragmentIn(R.id.flStudentHome)!!
        // Requests are counted from here, so only those caused by the recreated view are measured.
        val before = server.requestCount
        a.supportFragmentManager.beginTransaction().detach(profile).commitNow() // as on a back-stack return
        a.supportFragmentManager.beginTransaction().attach(profile).commitNow()
        settle()
        // profile, streak, and the subjects of the kept and of the new profile
        assertEquals(4, server.requestCount - before)
    }

    /**
     * The answer sheet is looked up by its "answer" tag on each call, so a view recreated in
     * between is still found.
     */
    private fun sheet(a: AppCompatActivity) = a.supportFragmentManager.findFragmentByTag("answer")!!.requireView()

    @Test
    fun answerIsStoredOnTheDoubtAndTheSheetCloses() {
        val a = open<AnswerDoubtActivity>(Intent().putExtra("doubtId", "d1"))
        sheet(a).findViewById<EditText>(R.id.desc_edit_text).setText("Light of short wavelength scatters most")
        sheet(a).findViewById<View>(R.id.submit_answer).performClick(); settle()
        // The stored answer must be tied to doubt d1 and carry the typed text as its solution.
        assertTrue(mine("answers").any { it.str("doubtId") == "d1" && it.str("solution") == "Light of short wavelength scatters most" })
        assertEquals("Your answer is posted", ShadowToast.getTextOfLatestToast())
        // Posting also finishes the activity.
        assertTrue(a.isFinishing)
    }

    @Test
    fun addImageAsksWithoutPermissionAndPicksWithIt() {
        val a = open<AnswerDoubtActivity>(Intent().putExtra("doubtId", "d1"))
        val addImage = sheet(a).findViewById<View>(R.id.add_image)
        // Without the storage permission, tapping add image first shows a dialog whose message
        // uses the app's textColor.
        addImage.performClick(); settle()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(ContextCompat.getColor(a, R.color.textColor), dialog.findViewById<TextView>(android.R.id.message)!!.currentTextColor)
        // Declining shows the permission-required toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); settle()
        assertEquals("Permission is required to upload picture", ShadowToast.getTextOfLatestToast())
        addImage.performClick(); settle()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); settle()
        // Accepting requests WRITE_EXTERNAL_STORAGE with request code 1.
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(1, asked.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions)

        // Once the permission is granted, the same tap leads to a GET_CONTENT picker started for a
        // result.
        shadowOf(a.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        addImage.performClick(); settle()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val uri = Uri.parse("content://test.images/1")
        // A real 4 by 4 PNG is encoded with ImageIO and registered for the picked content URI, so
        // the screen decodes actual image bytes.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri)); settle()
        // The picked image ends up in Prefs as a JPEG data URL even though a PNG was supplied, and
        // the sheet's image view gets a drawable.
        assertTrue(Prefs.getString("UploadedImage", "")!!.startsWith("data:image/jpeg;base64,"))
        assertNotNull(sheet(a).findViewById<ImageView>(R.id.added_image).drawable)
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp") // the phone's screen: the chapter list starts on it and runs past its end
    fun analysisRowsWithChapterAndSubjectFigures() {
        val a = open<FullAnalysisActivity>(Intent().putExtra("attemptId", "pa1"))
        val subjects = a.findViewById<RecyclerView>(R.id.rvSubjectAnalysis)
        assertEquals(2, subjects.adapter!!.itemCount)
        // Row 0 is Physics with 3 correct, 1 incorrect and 0 unattempted; row 1 is checked for its
        // 1 unattempted.
        val physics = subjects.row(0)
        assertEquals(listOf("Physics", "Correct 3", "Incorrect 1", "Unattempted 0"),
            listOf(R.id.subject_name, R.id.correct_answers, R.id.in_correct_answers, R.id.unAttempted_que).map { physics.text(it) })
        assertEquals("Unattempted 1", subjects.row(1).text(R.id.unAttempted_que))
        // Chapter rows are read as laid-out children, which is why the screen size is pinned. Each
        // percent is correct over total: 2/3 gives 66.67 with two decimals, 1/1 gives 100.0, and
        // 0/0 gives 0, so all three formats are fixed here.
        val chapters = a.findViewById<RecyclerView>(R.id.rvChapterAnalysis)
        // the rows the screen lays out
        assertEquals(listOf("Laws of Motion 2/3 66.67%", "Gravitation 1/1 100.0%", "Atomic Structure 0/0 0%"), (0..2).map { i ->
            chapters.getChildAt(i).let { "${it.text(R.id.chapter_name)} ${it.text(R.id.correctIncorrect)} ${it.text(R.id.valuePercentage)}" }
        })
        // childCount counts only laid-out rows, five on this screen size.
        assertEquals(5, a.findViewById<RecyclerView>(R.id.rvQuestionAnalysis).childCount)
    }

    @Test
    @Config(qualifiers = "de-w400dp-h1000dp") // a comma as decimal separator
    fun chapterPercentWithADecimalComma() {
        val a = open<FullAnalysisActivity>(Intent().putExtra("attemptId", "pa1"))
        // Under a German locale the percent still uses a dot, as 66.67%, so the value must not
        // follow the locale's decimal separator.
        assertEquals("66.67%", a.findViewById<RecyclerView>(R.id.rvChapterAnalysis).getChildAt(0).text(R.id.valuePercentage))
    }

    @Test
    fun questionTypeOpensItsReview() {
        var a = open<FullAnalysisActivity>(Intent().putExtra("attemptId", "pa1"))
        val questions = a.findViewById<RecyclerView>(R.id.rvQuestionAnalysis)
        // Each row's question type chooses the review fragment placed in flAnalysisReview: row 0
        // shows MCQ, row 2 numeric and row 3 passage.
        questions.row(0).performClick(); settle()
        assertTrue(a.fragmentIn(R.id.flAnalysisReview) is QuestionMCQReviewFragment)
        questions.row(2).performClick(); settle()
        val numeric = a.fragmentIn(R.id.flAnalysisReview) as QuestionNUMERICReviewFragment
        // The numeric review shows the answer the user gave, 9.8.
        assertEquals("9.8", numeric.requireView().text(R.id.user_answer))
        questions.row(3).performClick(); settle()
        val passage = a.fragmentIn(R.id.flAnalysisReview) as QuestionPASSAGEReviewFragment
        assertEquals(2, passage.requireView().findViewById<RecyclerView>(R.id.rvPassageOptions).adapter!!.itemCount)

        // The type argument is inferred from a, so this opens a second analysis screen, this time
        // for attempt pa3.
        a = open(Intent().putExtra("attemptId", "pa3"))
        a.findViewById<RecyclerView>(R.id.rvQuestionAnalysis).row(0).performClick(); settle()
        // For pa3 the first row's review shows an empty user answer.
        assertEquals("", a.fragmentIn(R.id.flAnalysisReview)!!.requireView().text(R.id.user_answer))
    }

    @Test
    fun courseCardOpensTheFullCourse() {
        val a = open<CoursesActivity>(Intent().putExtra("courseid", "c1"))
        // The ViewPager2 is the first child of the content view and must hold two pages.
        val pager = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager2
        assertEquals(2, pager.adapter!!.itemCount)
        // The first attached CoursesFragment gives the Physics card.
        val card = a.supportFragmentManager.fragments.filterIsInstance<CoursesFragment>().first().requireView()
        assertEquals("Physics", card.text(R.id.subjectName))
        card.findViewById<View>(R.id.courseImageView).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(FullCourseActivity::class.java.name, next.component!!.className)
        // The full course gets the subject id and name under _id and name, the same extras the
        // practice tests open PracticeActivity with.
        assertEquals(listOf("sub1", "Physics"), listOf(next.getStringExtra("_id"), next.getStringExtra("name")))
    }

    /**
     * The view of the fragment in flPractice. It is read again after moving on, so checks apply to
     * the question now shown.
     */
    private fun PracticeActivity.page() = fragmentIn(R.id.flPractice)!!.requireView()
    /**
     * Responses of u3's latest attempt as JSON objects; the checks pick one per question id.
     */
    private fun lastAttemptResponses() = mine("attempts").last().getAsJsonArray("responses").map { it.asJsonObject }

    @Test
    fun practiceGradesRightAndWrongStoresEachResponseAndMovesOn() {
        val a = open<PracticeActivity>(Intent().putExtra("_id", "sub1").putExtra("name", "Physics"))
        var v = a.page()
        // Option 1 is right for q1. Grading raises RIGHT_COUNT, shows the solution and turns the
        // button into Next. The response stores the chosen option id as a one-item array.
        v.findViewById<View>(R.id.option1_click_web).performClick()
        v.findViewById<View>(R.id.submit_answer).performClick(); settle()
        assertEquals("Next", v.text(R.id.submit_answer))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.solution_textView).visibility)
        assertEquals(1 to 0, Constants.RIGHT_COUNT to Constants.INCORRECT_COUNT)
        assertEquals("[\"q1a\"]", lastAttemptResponses().single { it.str("questionId") == "q1" }["options"].toString())
        // A second press, now on Next, moves to question 2.
        v.findViewById<View>(R.id.submit_answer).performClick(); settle()

        v = a.page()
        assertEquals("2", v.text(R.id.tv_queNo))
        // Option 2 on q2 is wrong: INCORRECT_COUNT rises and the first option's correct frame is
        // shown.
        v.findViewById<View>(R.id.option2_click_web).performClick()
        v.findViewById<View>(R.id.submit_answer).performClick(); settle()
        assertEquals(1 to 1, Constants.RIGHT_COUNT to Constants.INCORRECT_COUNT)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.corrFrame_1).visibility)
        assertEquals("[\"q2b\"]", lastAttemptResponses().single { it.str("questionId") == "q2" }["options"].toString())
    }

    @Test
    fun noOptionPickedIsNotGradedNorSent() {
        val a = open<PracticeActivity>(Intent().putExtra("_id", "sub2").putExtra("name", "Chemistry"))
        val v = a.page()
        // Submitting with no option picked changes neither counter and adds no response, yet
        // corrFrame_2 is made visible.
        v.findViewById<View>(R.id.submit_answer).performClick(); settle()
        assertEquals(0 to 0, Constants.RIGHT_COUNT to Constants.INCORRECT_COUNT)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.corrFrame_2).visibility)
        assertTrue(lastAttemptResponses().isEmpty())
    }

    @Test
    fun storedAnswerIsGradedAndSent() {
        // Writes a stored response straight into quiz_user_response through the Koin-held
        // AppDatabase before the screen opens: question q1, status 1, option q1a.
        GlobalContext.get().get<AppDatabase>().openHelper.writableDatabase
            .execSQL("INSERT INTO quiz_user_response (questionId, ques_status, optionId) VALUES (?, 1, ?)", arrayOf<Any>("q1", "q1a"))
        val a = open<PracticeActivity>(Intent().putExtra("_id", "sub1").putExtra("name", "Physics"))
        // Submitting without any click grades that stored option as right and sends it as if it
        // had been picked.
        a.page().findViewById<View>(R.id.submit_answer).performClick(); settle()
        assertEquals(1 to 0, Constants.RIGHT_COUNT to Constants.INCORRECT_COUNT)
        assertEquals("[\"q1a\"]", lastAttemptResponses().single { it.str("questionId") == "q1" }["options"].toString())
    }
}
