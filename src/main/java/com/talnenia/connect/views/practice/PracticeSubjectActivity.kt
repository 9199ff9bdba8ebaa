/*
 * Shows the subjects of one course as a list that the user can tap to pick chapters. The course id
 * comes from the launching intent and is passed to DashBoardViewModel.getSubjectList. Each
 * emission of subjectResultData rebuilds courseList from the subjects and then installs a fresh
 * adapter through setUpRv. An empty result shows the ll_noSubject panel over an empty list.
 */
package com.talnenia.connect.views.practice

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.comity.connect.R
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.ui.parent.practice.SubjectAdapter
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class PracticeSubjectActivity : AppCompatActivity() {
    private val utils: Utils by inject ()
    private val toolbarHelper: ToolbarHelper by inject()
    private val dashBoardViewModel: DashBoardViewModel by inject()
    private val courseList = mutableListOf<Courses>()
    var courseId:String =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_subject)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Practice"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }
        // The "courseid" extra is required: the !! throws if the intent lacks it, before any
        // request is made.
        courseId = intent.getStringExtra("courseid")!!

        findViewById<ProgressBar>(R.id.pbar).visibility = View.VISIBLE
        dashBoardViewModel.getSubjectList(courseId)
        dashBoardViewModel.subjectResultData().observe(this) {
            courseList.clear()
            findViewById<ProgressBar>(R.id.pbar).visibility = View.GONE
            // Each subject keeps only its id, name, logo and background color; desc and percentage
            // get the same fixed values for every row.
            for (subject in it) {
                var courses = Courses()
                courses.id = subject.id
                courses.courseName = subject.name
                courses.desc = "How the universe behaves with"
                courses.percentage = 74
                courses.imageUrl = subject.logo
                courses.bgColor = subject.bgColor
                courseList.add(courses)
            }
            // Both branches call setUpRv, so an emission that empties the result also swaps in an
            // adapter with no rows.
            if (courseList.size == 0) {
                setUpRv(courseList)
                findViewById<LinearLayout>(R.id.ll_noSubject).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_noSubject).visibility = View.GONE
                setUpRv(courseList)
            }
        }

    }
    /**
     * A new layout manager and SubjectAdapter are created on every call, and ChapterSelectHandler
     * gets the same list the adapter shows.
     */
    private fun setUpRv(courseList: List<Courses>) {
        findViewById<RecyclerView>(R.id.rvSubjectList).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSubjectList).adapter = SubjectAdapter(
            this,
            courseList,
            ChapterSelectHandler(courseList, this)
        )
    }
}
