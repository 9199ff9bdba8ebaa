/*
 * Inflates the second feedback screen and, once its view exists, turns each smiley selection into
 * a satisfaction label stored in the fragment.
 */
package com.talnenia.connect.admin.views.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.comity.connect.R
import kotlinx.android.synthetic.main.fragment_feedback_two.*

class FeedbackFragmentTwo : Fragment() {

    // Holds the label for the latest smiley pick. It is empty until the listener first fires, and
    // each later pick replaces it.
    private var satisfied: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_feedback_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Smiley index runs from 0 (terrible) to 4 (great)
        smileyFeedback.setOnSmileySelectionListener { smiley, reselected ->
            when (smiley) {
                0 -> {
                    satisfied = "Very dissatisfied"
                }
                1 -> {
                    satisfied = "Somewhat dissatisfied"
                }
                2 -> {
                    satisfied = "Neither satisfied not dissatisfied"
                }
                3 -> {
                    satisfied = "Somewhat satisfied"
                }
                4 -> {
                    satisfied = "Very satisfied"
                }
                else -> {
                    // Any index outside 0 to 4, such as 5 or -1, maps to this catch-all label.
                    satisfied = "Other"
                }
            }
        }

        btnNextQuestion.setOnClickListener {
        }

    }
}
