/*
 * Turns a chapter-selection callback into navigation: the position indexes the given course list,
 * and that course's id and name start the full-course screen from the given activity.
 */
package com.talnenia.connect.views.practice

import android.content.Intent
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.ui.parent.practice.fullcourse.FullCourseActivity
import com.talnenia.connect.utils.ChapterSelectListner

/** Opens the chosen subject with the extras the course screen reads ("_id", "name"). */
class ChapterSelectHandler(private val list: List<Courses>, private val activity: PracticeSubjectActivity) : ChapterSelectListner {
    override fun onChapterSelected(position: Int) {
        // position must lie within list, or this throws before any screen opens.
        val subject = list[position]
        activity.startActivity(
            Intent(activity, FullCourseActivity::class.java).putExtra("_id", subject.id).putExtra("name", subject.courseName)
        )
    }
}
