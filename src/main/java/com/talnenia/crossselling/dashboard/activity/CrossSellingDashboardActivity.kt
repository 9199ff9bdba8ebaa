/*
 * Builds the cross-selling dashboard screen. It inflates the layout, wires the search button and
 * the feedback list, then registers observers on three view-model streams before calling fetchPkg.
 * Landing details fill the carousel pager and the course categories list. Recommended data fills
 * the sections list, and each network error is shown as a short toast. The carousel adapter and
 * the pager live in file-level variables that every instance of the activity shares.
 */
package com.talnenia.crossselling.dashboard.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.github.islamkhsh.CardSliderViewPager
import com.talnenia.crossselling.R
import com.talnenia.crossselling.base.CrossSellingBaseActivity
import com.talnenia.crossselling.dashboard.adapter.CrossSellingCarouselAdapter
import com.talnenia.crossselling.dashboard.adapter.CsCoursesAdapter
import com.talnenia.crossselling.dashboard.adapter.CsFeedbackAdapter
import com.talnenia.crossselling.dashboard.adapter.RecommendedParentAdapter
import com.talnenia.crossselling.dashboard.viewmodel.CrossSellingDashboardViewModel
import com.talnenia.crossselling.search.activity.CrossSellingCourseSearchActivity
import kotlinx.android.synthetic.main.activity_cross_selling_dashboard.*
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Replaced with a new adapter on every landing-details emission; it is shared at file level, not
 * held per activity.
 */
var crossSellingCarouselAdapter: CrossSellingCarouselAdapter? = null
/**
 * Assigned in onCreate before any observer is registered, because the landing observer reads it;
 * reading it before that throws, since it is lateinit.
 */
lateinit var viewPager: CardSliderViewPager

class CrossSellingDashboardActivity : CrossSellingBaseActivity() {

    private val dashboardViewModel: CrossSellingDashboardViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cross_selling_dashboard)
        viewPager = vpCsCarousel
        btnCsSearch.setOnClickListener { startActivity(Intent(this, CrossSellingCourseSearchActivity::class.java)) }
        rvCsFeedback.adapter = CsFeedbackAdapter(this)
        dashboardViewModel.fetchLandingDetailsSuccess().observe(this) {
            crossSellingCarouselAdapter = CrossSellingCarouselAdapter(this, it.carousel.orEmpty())
            viewPager.adapter = crossSellingCarouselAdapter
            rvCsCourses.adapter = CsCoursesAdapter(this, it.categories.orEmpty())
        }
        dashboardViewModel.respCsRecommendedSuccess().observe(this) { rvCsSections.adapter = RecommendedParentAdapter(this, it.data) }
        dashboardViewModel.dashboardNetworkError().observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        dashboardViewModel.fetchPkg()
    }
}
