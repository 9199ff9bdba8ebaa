/*
 * Builds the admin dashboard screen. It shows a setup progress ring, a promo carousel loaded from
 * the server, and a grid of cards that each open another admin screen. Cards are shown or hidden
 * from stored preferences. Each time the fragment resumes it asks MainViewModel for setup progress
 * and asks UserService for carousel items. The view model's answer arrives through an observer
 * registered once per view, while the carousel answer arrives in a Retrofit callback that fills
 * viewPager. The two WhatsApp helpers are self-contained: one checks that the package exists and
 * the other sends a plain-text invite to it.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import butterknife.BindView
import butterknife.ButterKnife
import com.comity.connect.R
import com.connect.talnenia.R as TalneniaR
import com.github.islamkhsh.CardSliderAdapter
import com.github.islamkhsh.CardSliderViewPager
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.timqi.sectorprogressview.ColorfulRingProgressView
import com.talnenia.connect.admin.model.main.ReqCarousel
import com.talnenia.connect.admin.model.main.RespAdminDashboardProgress
import com.talnenia.connect.admin.model.main.RespNewCarousel
import com.talnenia.connect.admin.views.assignment.activity.AssignmentActivity
import com.talnenia.connect.admin.views.attendance.activity.AdminAttendanceActivity
import com.talnenia.connect.admin.views.complaints.activity.AdminComplaintsActivity
import com.talnenia.connect.admin.views.doubts.AdminDoubtsActivity
import com.talnenia.connect.admin.views.events.activity.AdminEventsActivity
import com.talnenia.connect.admin.views.feestats.activity.FeeStatsActivity
import com.talnenia.connect.admin.views.golive.activity.ZoomLectureCreateActivity
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Expects the layout to contain every id it looks up, and each cast to CardView, LinearLayout or
 * MaterialCardView must match the layout's widget, or findViewById throws ClassCastException.
 */
class AdminDashboardFragment : Fragment() {

    /**
     * Both dependencies are resolved lazily by Koin on first use, so they are ready by
     * onViewCreated and onResume.
     */
    private val routeManager: RouteManager by inject()
    private val mainViewModel: MainViewModel by inject()

    @BindView(R.id.viewPager)
    lateinit var viewPager: CardSliderViewPager
    var promoAdapter: PromoAdapter? = null
    /**
     * Created once per fragment instance when it is constructed, and reused for every carousel
     * request.
     */
    val userService: UserService = ApiUtils.getUserService()


    /**
     * ButterKnife.bind must run here, before onViewCreated, because viewPager is lateinit and is
     * read there and in the carousel callback.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_admin_dashboard, container, false)
        ButterKnife.bind(this, view)
        initOnClickListeners(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the flag stored as true, the cross-selling card is removed, but its click
        // listener below is still set.
        val isCrossSelling = Prefs.getBoolean("isCrossSelling", false)
        if (!isCrossSelling) {
            requireView().findViewById<CardView>(TalneniaR.id.llCrossSelling).visibility = View.GONE
        }
        // role 3 hides leads, fees and the promo carousel
        if (Prefs.getInt("user_role", 2) ==
            3
        ) {
            requireView().findViewById<CardView>(TalneniaR.id.llLeads).visibility = View.GONE
            viewPager.visibility = (View.GONE)
            requireView().findViewById<TextView>(TalneniaR.id.tvWhatsNew).visibility = (View.INVISIBLE)
            requireView().findViewById<CardView>(TalneniaR.id.llFees).visibility = (View.GONE)
        }

        // Each completed step adds a third to tvProgress and crProgress, so with batches and students
        // true but zoom and jitsi false the ring shows 66 %. A null response or a null flag throws here.
        mainViewModel.adminDashboardProgressSuccess().observe(viewLifecycleOwner, Observer { it: RespAdminDashboardProgress? ->
            var steps = 0
            // The three checks run in a fixed order and each one that passes raises steps by one.
            // Integer division turns 1, 2 and 3 steps into 33, 66 and 100. When no step passes,
            // tvProgress and crProgress keep whatever the layout gave them.
            if (it!!.batches!!) {
                // Argument order matters: the line view first, then the title text, then the
                // marker text that gets cleared.
                setProgress(requireView().findViewById(TalneniaR.id.vwBatch), requireView().findViewById(TalneniaR.id.tvTBatch), requireView().findViewById(TalneniaR.id.tvBatch))
                requireView().findViewById<TextView>(TalneniaR.id.tvProgress).setText("${++steps * 100 / 3} %")
                requireView().findViewById<ColorfulRingProgressView>(TalneniaR.id.crProgress).setPercent((steps * 100 / 3).toFloat())
            }
            if (it!!.students!!) {
                setProgress(requireView().findViewById(TalneniaR.id.vwStudent), requireView().findViewById(TalneniaR.id.tvTStudent), requireView().findViewById(TalneniaR.id.tvStudent))
                requireView().findViewById<TextView>(TalneniaR.id.tvProgress).setText("${++steps * 100 / 3} %")
                requireView().findViewById<ColorfulRingProgressView>(TalneniaR.id.crProgress).setPercent((steps * 100 / 3).toFloat())
            }
            // Either live provider being set counts as the third step.
            if (it!!.zoom!! || it!!.jitsi!!) {
                // Only one step is counted here even when both providers are set, so the total can
                // never exceed three.
                setProgress(requireView().findViewById(TalneniaR.id.vwGolive), requireView().findViewById(TalneniaR.id.tvTGolive), requireView().findViewById(TalneniaR.id.tvGolive))
                requireView().findViewById<TextView>(TalneniaR.id.tvProgress).setText("${++steps * 100 / 3} %")
                requireView().findViewById<ColorfulRingProgressView>(TalneniaR.id.crProgress).setPercent((steps * 100 / 3).toFloat())
            }
        })

        // Every card below follows the same pattern. A click while the fragment has no context
        // does nothing, and otherwise RouteManager starts the target activity with null as its
        // second argument.
        requireView().findViewById<CardView>(TalneniaR.id.llAssignment).setOnClickListener { v: View? ->
            context?.let { it1 ->
                routeManager.startRoute(
                    it1, null, AssignmentActivity::class.java)
            }
        }
        // Unlike the other cards, this one uses context!!, so it needs an attached fragment. The
        // module name and the activity class name are passed as plain strings, so renaming the
        // activity will not be caught by the compiler.
        requireView().findViewById<CardView>(TalneniaR.id.llCrossSelling).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(context!!, "crossselling",
                    "com.talnenia.crossselling.dashboard.activity.CrossSellingDashboardActivity")
        }
        requireView().findViewById<CardView>(TalneniaR.id.llFees).setOnClickListener {
            context?.let { it1 ->
                routeManager.startRoute(
                    it1, null, FeeStatsActivity::class.java)
            }
        }
        requireView().findViewById<LinearLayout>(TalneniaR.id.llEvent).setOnClickListener {
            context?.let { it1 ->
                routeManager.startRoute(
                    it1, null, AdminEventsActivity::class.java)
            }
        }
        requireView().findViewById<LinearLayout>(TalneniaR.id.llQuiz).setOnClickListener {
            context?.let { it1 ->
                routeManager.startRoute(
                    it1, null, AdminQuizActivity::class.java)
            }
        }
        requireView().findViewById<CardView>(TalneniaR.id.cdAttendance).setOnClickListener {
            context?.let { it1 ->
                routeManager.startRoute(
                    it1, null, AdminAttendanceActivity::class.java)
            }
        }
        requireView().findViewById<CardView>(TalneniaR.id.cdDoubts).setOnClickListener {
            context?.let { it1 ->
                routeManager.startRoute(
                    it1, null, AdminDoubtsActivity::class.java)
            }
        }
        // The listener is set even for role 3, where the card is GONE and so cannot be tapped.
        requireView().findViewById<CardView>(TalneniaR.id.llLeads).setOnClickListener { v: View? ->
            context?.let { it1 -> routeManager.startRoute(it1, null, LeadsActivity::class.java) }
        }
        requireView().findViewById<LinearLayout>(TalneniaR.id.llComplaint).setOnClickListener { v: View? ->
            context?.let { it1 -> routeManager.startRoute(it1, null, AdminComplaintsActivity::class.java) }
        }
        requireView().findViewById<MaterialCardView>(TalneniaR.id.cdGoLive).setOnClickListener { v: View? ->
            context?.let { it1 -> routeManager.startRoute(it1, null, ZoomLectureCreateActivity::class.java) }
        }

    }


    private fun initOnClickListeners(view: View) {
    }

    /**
     * Both requests are sent on every resume, so the progress and the carousel refresh after the
     * user returns from any screen opened here.
     */
    override fun onResume() {
        super.onResume()
        mainViewModel.getAdminDashboardProgress()
        getAppCarousel()
    }

    /**
     * Marks one setup step as done. The marker text is blanked and given the ic_mandatory
     * background, and both the title colour and the line view's background switch to
     * progress_color.
     */
    fun setProgress(view: View, tText: TextView, text: TextView) {
        text.setBackgroundResource(R.drawable.ic_mandatory)
        text.setText("")
        tText.setTextColor(resources.getColor(R.color.progress_color))
        view.setBackgroundResource(R.color.progress_color)
    }

    fun getAppCarousel() {
        // If no token is stored, the header is "Bearer " followed by a single space.
        val token = "Bearer " + Prefs.getString("token", " ")
        val carouselRequest = ReqCarousel()
        carouselRequest.orgId = Prefs.getString("my_organization", "")
        // The role sent here defaults to 1, while onViewCreated reads the same key with a default
        // of 2.
        carouselRequest.role = Prefs.getInt("user_role", 1)
        carouselRequest.platform = "Mobile"
        userService.getStudentAppCarousel(token, carouselRequest)
            .enqueue(object : Callback<RespNewCarousel> {
                override fun onResponse(call: Call<RespNewCarousel>, response: Response<RespNewCarousel>) {
                    // A response that is not successful is ignored, so the carousel keeps its
                    // previous adapter, if it had one.
                    if (response.isSuccessful) {
                        val respCarouselModel = response.body()
                        // A null body in a successful response throws at respCarouselModel!!. If
                        // the fragment has no context, promoAdapter becomes null and viewPager is
                        // left untouched.
                        promoAdapter = context?.let {
                            PromoAdapter(
                                it, respCarouselModel!!.data,
                                AppCarouselEventListeners(this@AdminDashboardFragment)
                            )
                        }
                        // The type check also fails for null, so the adapter is only assigned when
                        // one was actually built.
                        if (promoAdapter is CardSliderAdapter<*>) {
                            viewPager.adapter = promoAdapter
                        }
                    }
                }

                // Network failures are only logged, and the carousel is not cleared.
                override fun onFailure(call: Call<RespNewCarousel>, t: Throwable) {
                    Log.d("ContentValues", "onFailure: Unable to load banner!")
                }
            })
    }

    /**
     * Returns true only when the package manager finds the package, and NameNotFoundException is
     * turned into false. Any other exception, or a null context, throws.
     */
    private fun checkWhatsAppInstalled(): Boolean {
        var whatsappInstalled: Boolean
        try {
            context!!.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            whatsappInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            whatsappInstalled = false
        }

        return whatsappInstalled
    }

    /**
     * Call only when checkWhatsAppInstalled returns true. setPackage restricts the SEND intent to
     * that one package, and startActivity throws ActivityNotFoundException when no activity there
     * accepts it. The invite text is built from this app's own package name.
     */
    private fun shareWithWhatsApp() {
        val appPackageName = context!!.packageName
        val sendIntent = Intent()
        sendIntent.action = "android.intent.action.SEND"
        sendIntent.putExtra(
            "android.intent.extra.TEXT",
            "I am inviting you to download my app from https://play.google.com/store/apps/details?id=$appPackageName"
        )
        sendIntent.type = "text/plain"
        sendIntent.setPackage("com.whatsapp")
        this.startActivity(sendIntent)
    }
}
