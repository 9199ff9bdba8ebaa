/*
 * Robolectric tests of the quiz screen for event ev1. They cover moving between questions through
 * the subject drawer, option selection for single and multiple choice, zooming an option, and
 * storing ratings from the feedback dialog and sheet. Selection is read straight from the option
 * adapter's selectedOptList. Feedback is checked in the last record stored under feedbacks.
 */
package com.talnenia.connect.views

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.utils.zoomwebview.ZoomWebViewActivity
import com.talnenia.connect.views.quiz.QuizActivity
import com.talnenia.connect.views.quiz.QuizOptionAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.str

class QuizTest : ViewsTest() {
    /**
     * Opens quiz ev1 and settles; callers sign in first.
     */
    private fun open() = Robolectric.buildActivity(QuizActivity::class.java, Intent().putExtra("quizId", "ev1")).setup().get().also { settle() }
    private fun QuizActivity.question() = findViewById<TextView>(R.id.tvQuizQuestion).text.toString()
    private fun QuizActivity.options() = findViewById<RecyclerView>(R.id.rvQuizOptions)
    /**
     * Clicks option_web on each listed row in order, so later picks see the result of earlier
     * ones.
     */
    private fun QuizActivity.pick(vararg rows: Int) = rows.forEach { options().row(it).findViewById<View>(R.id.option_web).performClick() }
    private fun QuizActivity.selected() = (options().adapter as QuizOptionAdapter).selectedOptList.toList()
    /**
     * Clicks the smiley at that child index of smile_rating; the stored rating is one above the
     * index, so index 3 gives 4 and index 4 gives 5.
     */
    private fun View.rate(smiley: Int) = findViewById<ViewGroup>(R.id.smile_rating).getChildAt(smiley).performClick()

    @Test
    fun drawerMovesToAQuestionAndScqKeepsOneOptionWhileMcqKeepsMany() {
        signIn("student")
        val quiz = open()
        val drawer = quiz.findViewById<RecyclerView>(R.id.rvQuizDrawer)
        assertEquals(2, drawer.adapter!!.itemCount) // Physics, Chemistry
        assertEquals("1. Unit of force?", quiz.question())
        // Question 1 takes a single choice: picking rows 0 then 1 leaves only row 1 selected.
        quiz.pick(0, 1)
        assertEquals(listOf(1), quiz.selected())
        // The second position in the first drawer group jumps to question 2.
        drawer.row(0).findViewById<RecyclerView>(R.id.rvPositions).row(1).performClick()
        assertEquals("2. Which are vectors?", quiz.question())
        // Question 2 takes many choices, so rows 0 and 2 are both kept.
        quiz.pick(0, 2)
        assertEquals(listOf(0, 2), quiz.selected())
        drawer.row(0).findViewById<RecyclerView>(R.id.rvPositions).row(0).performClick()
        drawer.row(0).findViewById<RecyclerView>(R.id.rvPositions).row(1).performClick() // 0 and 2 come back preselected
        quiz.options().row(0)
        quiz.options().adapter!!.notifyDataSetChanged() // bound again
        // Picking row 0 again deselects it and leaves [2], so the restored choices act as real
        // selections.
        quiz.pick(0)
        assertEquals(listOf(2), quiz.selected())
        // The zoom link on row 0 opens the web zoom screen with that option's text, Velocity.
        quiz.options().row(0).findViewById<View>(R.id.tvTapToZoomOp1).performClick()
        shadowOf(quiz).nextStartedActivity.let {
            assertEquals(ZoomWebViewActivity::class.java.name, it.component!!.className)
            assertEquals("Velocity", it.getStringExtra("web view zoom"))
        }
    }

    @Test
    fun feedbackDialogAndSheetStoreTheRatingForTheQuiz() {
        signIn("student")
        val quiz = open()
        quiz.findViewById<View>(R.id.tvQuizRate).performClick()
        settle()
        val dialog = quiz.supportFragmentManager.findFragmentByTag("rate")!!.requireView()
        // Smiley 3 gives rating 4.
        dialog.rate(3)
        dialog.findViewById<EditText>(R.id.etFeedback).setText("Clear questions")
        dialog.findViewById<View>(R.id.btSubmit).performClick()
        settle()
        // Submitting shows the success screen inside the same dialog view.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.success_screen).visibility)
        val fields = listOf("rating", "comment", "feedbackType", "feedbackableId", "userId")
        // The feedback is tied to the quiz: type quiz, id ev1, user u3.
        assertEquals(listOf("4", "Clear questions", "quiz", "ev1", "u3"), fields.map(records("feedbacks").last()::str))
        // Submitting the quiz brings up the feedback sheet tagged "feedback".
        quiz.findViewById<View>(R.id.btQuizSubmit).performClick()
        settle()
        val sheet = quiz.supportFragmentManager.findFragmentByTag("feedback")!!.requireView()
        sheet.rate(4)
        sheet.findViewById<View>(R.id.btSubmit).performClick()
        settle()
        // No comment was typed, so the comment is stored as an empty string.
        assertEquals(listOf("5", "", "quiz", "ev1", "u3"), fields.map(records("feedbacks").last()::str))
    }
}
