/*
 * Pages through a course's subjects in a ViewPager2 built in code, with one CoursesFragment per
 * subject. The "courseid" extra goes to DashBoardViewModel, and each subject list it posts
 * replaces the pager's adapter.
 */
package com.talnenia.connect.ui.parent.practice

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import org.koin.android.ext.android.inject

class CoursesActivity : AppCompatActivity() {
    private val dashBoardViewModel: DashBoardViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Giving the pager a view id lets it save and restore its view state.
        val pager = ViewPager2(this).apply { id = View.generateViewId() }
        setContentView(pager)
        dashBoardViewModel.subjectResultData().observe(this) { subjects ->
            val courses = subjects.map { Courses().apply { id = it.id; courseName = it.name; imageUrl = it.logo; bgColor = it.bgColor } }
            pager.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount() = courses.size

                override fun createFragment(position: Int) = CoursesFragment.newInstance(courses[position])
            }
        }
        dashBoardViewModel.getSubjectList(intent.getStringExtra("courseid") ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        dashBoardViewModel.disposeElements()
    }
}
