/*
 * Shows the analysis of one attempt as three lists: subjects, chapters and questions. The attempt
 * id comes from the "attemptId" extra and goes to FullAnalysisViewModel. Results and errors come
 * back through LiveData observed with this activity as owner. Tapping a question swaps a review
 * fragment into flAnalysisReview, chosen by the question's type.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.comity.connect.R
import com.talnenia.connect.data.model.analysis.QuestionS
import com.talnenia.connect.ui.parent.analysis.fragments.QuestionMCQReviewFragment
import com.talnenia.connect.ui.parent.analysis.fragments.QuestionNUMERICReviewFragment
import com.talnenia.connect.ui.parent.analysis.fragments.QuestionPASSAGEReviewFragment
import com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters.ChapterAnalysisAdapter
import com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters.IndividualAdapter
import com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters.SubjectAnalysisAdapter
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_full_analysis.*
import org.koin.android.ext.android.inject

class FullAnalysisActivity : AppCompatActivity() {
    private val fullAnalysisViewModel: FullAnalysisViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_analysis)
        // Each emission rebuilds all three adapters. Taps on subjects and chapters do nothing.
        fullAnalysisViewModel.analysisData().observe(this) { analysis ->
            rvSubjectAnalysis.layoutManager = LinearLayoutManager(this)
            rvSubjectAnalysis.adapter = SubjectAnalysisAdapter(analysis.subjects) {}
            rvChapterAnalysis.layoutManager = LinearLayoutManager(this)
            rvChapterAnalysis.adapter = ChapterAnalysisAdapter(analysis.chapters) {}
            rvQuestionAnalysis.layoutManager = LinearLayoutManager(this)
            rvQuestionAnalysis.adapter = IndividualAdapter(analysis.questions) { showReview(analysis.questions, it) }
        }
        fullAnalysisViewModel.analysisError().observe(this) { utils.showError(it) }
        // A missing extra becomes an empty id, which is still sent to the repository.
        fullAnalysisViewModel.getAnalysis(intent.getStringExtra("attemptId") ?: "")
    }

    private fun showReview(questions: List<QuestionS>, question: QuestionS) {
        // indexOf compares with equals, so among equal questions the first match wins. The
        // fragment receives index + 1 as the number, and last marks the final question.
        val index = questions.indexOf(question)
        val last = index == questions.size - 1
        // The type is compared in upper case. A null type, or any type other than PASSAGE or
        // NUMERIC, falls back to the MCQ review.
        val fragment = when (question.questionType?.uppercase()) {
            "PASSAGE" -> QuestionPASSAGEReviewFragment.newInstance(question, index + 1, last)
            "NUMERIC" -> QuestionNUMERICReviewFragment.newInstance(question, index + 1, last)
            else -> QuestionMCQReviewFragment.newInstance(question, index + 1, last)
        }
        // Adding to the back stack lets Back close the review and return to the lists.
        supportFragmentManager.beginTransaction().replace(R.id.flAnalysisReview, fragment).addToBackStack(null).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        fullAnalysisViewModel.disposeElements()
    }
}
