/*
 * Shows one course as a card. newInstance stores a Courses object in the fragment's arguments, and
 * onViewCreated reads it back to fill in the name, description, image and completion progress.
 * Tapping the course image opens FullCourseActivity with the course id and name. cardViewFrom
 * gives Rx subscribers the card once the view exists.
 */
package com.talnenia.connect.ui.parent.practice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.comity.connect.R
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.ui.parent.practice.fullcourse.FullCourseActivity
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.Utils
import io.reactivex.Observable
import org.koin.android.ext.android.inject

class CoursesFragment : Fragment() {
    private val imageHelper: ImageHelper by inject()
    private val utils: Utils by inject()
    /**
     * Assigned in onViewCreated, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var courses: Courses

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_courses, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The maximum elevation is five times the current elevation; for example, 4dp elevation
        // gives a 20dp maximum.
        view.findViewById<CardView>(R.id.cardViewMy).maxCardElevation =
            view.findViewById<CardView>(R.id.cardViewMy).cardElevation * 5
        // Requires arguments that hold a Courses under the "hack" key, as newInstance stores it. A
        // missing bundle or a value of another type throws here.
        courses = arguments!!.getSerializable("hack") as Courses

        view.findViewById<BoldTextView>(R.id.subjectName).text = courses.courseName
        view.findViewById<RegularTextView>(R.id.descTextView).text = courses.desc
        imageHelper.loadImage(view.findViewById<ImageView>(R.id.courseImageView), courses.imageUrl)
        view.findViewById<ProgressBar>(R.id.item_practice_view_subject_pb_completed).progress =
            courses.percentage
        // The same percentage drives both the bar and the label; for example, 40 becomes "40 %".
        view.findViewById<RegularTextView>(R.id.valuePercentage).text =
            ("${courses.percentage} %")
        view.findViewById<ImageView>(R.id.courseImageView).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("_id", courses.id)
            bundle.putString("name", courses.courseName)
            // context!! requires the fragment to still be attached when the image is tapped.
            utils.startNewActivity(context!!, bundle, FullCourseActivity::class.java)
        }
    }

    /**
     * Emits the card view once and completes. The lookup runs again on every subscription; before
     * the view has been created it completes without an item.
     */
    val cardViewFrom: Observable<CardView>
        get() = Observable.create { emitter ->
            val cardView = view?.findViewById<CardView>(R.id.cardViewMy)
            if (cardView != null) {
                emitter.onNext(cardView)
                emitter.onComplete()
            } else {
                // No view yet: nothing to emit
                emitter.onComplete()
            }
        }

    companion object {
        fun newInstance(hackModel: Courses): CoursesFragment {
            val fragment =
                CoursesFragment()
            val bundle = Bundle()
            // The key must match the one read in onViewCreated, or the view cannot load its
            // course.
            bundle.putSerializable("hack", hackModel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
