/*
 * Runs a practice session. It starts the session from the "_id" extra, shows one question at a
 * time with a seconds counter, and at the end shows the tallies and a link to the full analysis. A
 * NextQueEvent on EventBus advances to the next question, and a PauseTimer event stops the
 * counter. The right and incorrect tallies live in the shared Constants fields, which are reset
 * here in onCreate.
 */
package com.talnenia.connect.ui.parent.practice

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.comity.connect.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.quiz.QuestionPractice
import com.talnenia.connect.ui.parent.analysis.fullanalysis.FullAnalysisActivity
import com.talnenia.connect.ui.parent.practice.fragments.PracticeQuestionMCQFragment
import com.talnenia.connect.ui.parent.practice.viewmodel.PracticeViewModel
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PauseTimer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_practice.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class PracticeActivity : AppCompatActivity() {
    private val practiceViewModel: PracticeViewModel by inject()
    private val utils: Utils by inject()
    private var questions: List<QuestionPractice> = emptyList()
    /**
     * Index of the question on screen. Once it reaches questions.size, the session is over.
     */
    private var position = 0
    private var attemptId = ""
    /**
     * Counter for the current question. It is disposed before each new question, on PauseTimer and
     * in onDestroy.
     */
    private var timer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice)
        tvPracticeTitle.text = intent.getStringExtra("name")
        Constants.RIGHT_COUNT = 0
        Constants.INCORRECT_COUNT = 0
        practiceViewModel.practiceData().observe(this) {
            attemptId = it.attemptId
            Prefs.putString("currentAttemptId", it.attemptId)
            questions = it.questions
            showQuestion()
        }
        practiceViewModel.practiceError().observe(this) { utils.showError(it) }
        practiceViewModel.startPractice(intent.getStringExtra("_id") ?: "")
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showQuestion() {
        // The old counter is stopped first so that only one interval runs at a time. The outgoing
        // fragment's menu is hidden before that fragment is replaced.
        timer?.dispose()
        supportFragmentManager.findFragmentById(R.id.flPractice)?.setMenuVisibility(false)
        if (position < questions.size) {
            val fragment = PracticeQuestionMCQFragment.newInstance(questions[position], position + 1)
            supportFragmentManager.beginTransaction().replace(R.id.flPractice, fragment).commit()
            fragment.setMenuVisibility(true)
            // seconds restarts at 0 for each question, so the display shows time spent on the
            // current question, and the first tick reads "1 s".
            var seconds = 0
            timer = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe { tvPracticeTimer.text = "${++seconds} s" }
        } else {
            // This branch also runs on the first call when the question list is empty. The
            // fragment is removed, and the timer view becomes the summary and the link to
            // FullAnalysisActivity.
            supportFragmentManager.findFragmentById(R.id.flPractice)?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
            tvPracticeTimer.text = "Done. Right: ${Constants.RIGHT_COUNT}, incorrect: ${Constants.INCORRECT_COUNT}. Tap to see the analysis"
            tvPracticeTimer.setOnClickListener {
                startActivity(Intent(this, FullAnalysisActivity::class.java).putExtra("attemptId", attemptId))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNextQuestion(event: NextQueEvent) {
        // Position keeps increasing even after the end, and in that case showQuestion only redraws
        // the summary.
        position++
        showQuestion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseTimer(event: PauseTimer) {
        timer?.dispose()
    }

    override fun onDestroy() {
        supportFragmentManager.findFragmentById(R.id.flPractice)?.setMenuVisibility(false)
        super.onDestroy()
        timer?.dispose()
        practiceViewModel.disposeElements()
    }
}
