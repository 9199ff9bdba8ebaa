/*
 * Loads a quiz's questions through QuizQuestionsViewModel, groups them by subject, and keeps the
 * learner's picks in memory only. Each result rebuilds the question drawer and shows the first
 * question. Questions chosen in the drawer come back as ids through itemClickListner(). Option
 * changes come through click(), which updates both maps and repaints the drawer. current ties
 * incoming option clicks to the question last passed to show().
 */
package com.talnenia.connect.views.quiz

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.utility.QuizEventListeners
import com.talnenia.connect.model.quiz.AnswersType
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.views.feedback.FeedbackDialog
import kotlinx.android.synthetic.main.activity_quiz.*
import org.koin.android.ext.android.inject

/** A quiz (extra "quizId"): the drawer of question numbers per subject, one question's options; Submit opens the feedback sheet. */
class QuizActivity : AppCompatActivity(), ChapterSelectListner, QuizEventListeners {
    private val viewModel: QuizQuestionsViewModel by inject()
    private var questions = listOf<DataItem>()
    /**
     * Question id -> ids of the picked options; answerMap holds, under the same id, whether
     * anything is picked, and the drawer reads it.
     */
    private val answers = HashMap<String, ArrayList<String>>()
    private val answerMap = HashMap<String, AnswersType>()
    private var current = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)
        val quizId = intent.getStringExtra("quizId").orEmpty()
        Prefs.putString("feedbacktype", "quiz")
        Prefs.putString("feedbackid", quizId)
        rvQuizDrawer.layoutManager = LinearLayoutManager(this)
        rvQuizOptions.layoutManager = LinearLayoutManager(this)
        viewModel.questions.observe(this) { list ->
            val subMap = LinkedHashMap<String, MutableList<DataItem>>()
            val names = HashMap<String, String>()
            // Groups by subject id in first-seen order, with a null id filed under the empty
            // string; subjects A, B, A give [A1, A2], [B1], so questions is A1, A2, B1 and drawer
            // numbering follows it.
            list.forEach { subMap.getOrPut(it.subjectId.orEmpty()) { mutableListOf() }.add(it); names[it.subjectId.orEmpty()] = it.subjectName.orEmpty() }
            questions = subMap.values.flatten()
            rvQuizDrawer.adapter = QuizDrawerAdapter(this, questions, subMap.keys.toMutableList(), names, subMap, answerMap, this)
            show(0)
        }
        viewModel.error.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        btQuizSubmit.setOnClickListener { FeedBackBottomSheetFragment().show(supportFragmentManager, "feedback") }
        tvQuizRate.setOnClickListener { FeedbackDialog().show(supportFragmentManager, "rate") }
        viewModel.getQuestions(quizId)
    }

    private fun show(index: Int) {
        val question = questions.getOrNull(index) ?: return
        current = index
        tvQuizQuestion.text = "${index + 1}. ${question.question}"
        // The adapter gets a copy of the picks, so its own changes never reach answers; they
        // return through click().
        rvQuizOptions.adapter = QuizOptionAdapter(this, question.options.orEmpty(), question.type, ArrayList(answers[question.id].orEmpty()), false, this)
    }

    override fun itemClickListner(pos: Int, path: String, cls: String, subId: String, chapterId: String, chapId: String, chapName: String, subName: String, timer: String, scoreMultiplier: String, resultType: String, timeout: String, grader: String) =
        show(questions.indexOfFirst { it.id == chapId })

    override fun click(optionId: String, state: Int, position: Int) {
        val id = questions[current].id.orEmpty()
        val picked = answers.getOrPut(id) { arrayListOf() }
        // SCQ keeps one pick: the list is cleared first, so choosing an option replaces the
        // previous one; other types add or remove just that id.
        if (questions[current].type == "SCQ") picked.clear()
        if (state == 1) picked.add(optionId) else picked.remove(optionId)
        answerMap[id] = AnswersType(picked.isNotEmpty())
        rvQuizDrawer.adapter?.notifyDataSetChanged()
    }
}
