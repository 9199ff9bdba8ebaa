/*
 * Builds the student home dashboard: onViewCreated wires the card click handlers, hides sections
 * according to feature flags stored in Prefs, and starts the dashboard-details request and the
 * "courses you may like" fetch once per view. Every onResume then refreshes content, videos, cart,
 * events, carousel, purchased courses, the last-lecture card and live classes. Each of these uses
 * its own asynchronous Retrofit callback, Rx single or LiveData observer, which shows or hides its
 * own section when the result arrives. All REST calls share a bearer header built from the "token"
 * preference and an org id read from "my_organization". Meeting join flows keep the meeting number
 * and password in fields and read them back when the call activity is launched.
 */
package com.talnenia.connect.views.dashboard

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.comity.connect.R
import com.github.islamkhsh.CardSliderAdapter
import com.github.islamkhsh.CardSliderViewPager
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.main.ReqCarousel
import com.talnenia.connect.admin.model.main.RespNewCarousel
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.ReqDasboardDetails
import com.talnenia.connect.model.ReqDashboardEvents
import com.talnenia.connect.model.dashboard.ReqAllContent
import com.talnenia.connect.model.dashboard.ReqAllVideos
import com.talnenia.connect.model.dashboard.RespAllContent
import com.talnenia.connect.model.dashboard.RespAllVideos
import com.talnenia.connect.model.liveclasses.ReqLiveClassesList
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.marketplace.Item
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.model.profile.Extras
import com.talnenia.connect.model.zoom.ReqZoomKey
import com.talnenia.connect.model.zoom.RespZoomKey
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.profileprogress.ProfileProgressBottomSheet
import com.talnenia.connect.ui.profileprogress.ProfileProgressViewModel
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.connect.utils.events.PaymentResult
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.content.ContentActivity
import com.talnenia.connect.views.fee.activity.YourInstallmentsActivity
import com.talnenia.connect.views.homepage.marketplace.DashBoardCourseAdapter
import com.talnenia.connect.views.homepage.marketplace.DashboardPurchasedCoursesAdapter
import com.talnenia.connect.views.launcher.LauncherActivity
import com.talnenia.connect.views.liveclass.activity.LiveClassesActivity
import com.talnenia.connect.views.liveclass.fragment.ScheduledLiveViewModel
import com.talnenia.connect.zoom.CryptLib
import com.talnenia.connect.zoom.ZoomCallActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class DashBoardNewFragment : Fragment() {

    /**
     * lateinit views are filled by ButterKnife.bind in onCreateView; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.rvVideos)
    lateinit var rvVideos: RecyclerView

    @BindView(R.id.tvContentCardName)
    lateinit var tvContentCardName: TextView

    @BindView(R.id.tvShowAllLive)
    lateinit var tvShowAllLive: TextView

    @BindView(R.id.llLiveLectures)
    lateinit var llLiveLectures: LinearLayout

    @BindView(R.id.rvLiveLectures)
    lateinit var rvLiveLectures: RecyclerView

    @BindView(R.id.llRecentlyAddedVideo)
    lateinit var llRecentlyAddedVideo: RelativeLayout

    @BindView(R.id.llRecentlyAddedLive)
    lateinit var llRecentlyAddedLive: RelativeLayout

    @BindView(R.id.llOnGoingCourses)
    lateinit var llOnGoingCourses: RelativeLayout

    @BindView(R.id.llCoursesYouMayLike)
    lateinit var llCoursesYouMayLike: RelativeLayout

    @BindView(R.id.rvEvents)
    lateinit var rvEvents: RecyclerView

    @BindView(R.id.tvMyEvents)
    lateinit var tvMyEvents: TextView
    /**
     * Receives the promo adapter in getAppCarousel, and only when the response succeeded and the
     * fragment was attached.
     */
    @BindView(R.id.viewPagerStudentDashboard)
    lateinit var viewPager:CardSliderViewPager

    /**
     * Assigned in onAttach. Several methods dereference it with !!, so they must run while the
     * fragment is attached.
     */
    var mContext: Context? = null
    /**
     * Read together with meetingNo by fetchZoomKey when it builds the call intent. Nothing in this
     * class assigns either field, so callers set them before calling fetchZoomKey.
     */
    var password: String = ""
    var meetingNo: String = ""
    /**
     * Created once when the fragment is constructed and shared by every Retrofit request in this
     * class.
     */
    val userService = ApiUtils.getUserService()
    /**
     * Filled in onViewCreated as a day-month-year string with two-digit day and month, using the
     * device's default locale.
     */
    var currentDate: String = ""
    /**
     * Replaced with a new adapter each time the live-class LiveData emits data.
     */
    private var liveClassAdapter: DashBoardUpcomingLiveAdapter? = null
    var promoAdapter: PromoAdapter? = null
    internal val utils: Utils by inject()
    private val marketPlaceRepo: MarketPlaceRepository by inject()
    /**
     * Supplies the live-class list and its error stream for getAllMeetings.
     */
    private val liveClassViewModel: ScheduledLiveViewModel by inject()
    var doubtId: String = ""

    /**
     * Built eagerly when the fragment is constructed, with 1 as the argument to newInstance.
     */
    val profileProgress = ProfileProgressBottomSheet.newInstance(1)
    private val profileViewModel: ProfileProgressViewModel by inject()

    /**
     * These three are read by the zoomTokensResponse observer when it builds the call intent, so
     * they must be set before the token request is made.
     */
    var zoomMeetingNumber: String = ""
    var zoomMeetingId: String = ""
    var zoomMeetingPassword: String = ""
    /**
     * Source of the meeting token responses and token errors observed in onViewCreated.
     */
    internal val viewModel: ScheduledLiveViewModel by inject()
    /**
     * The course-list requests of the current view, cleared when the view is destroyed.
     */
    private val viewDisposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_dash_board_new, container, false)
        // Must run right after inflation so the @BindView fields exist before onViewCreated and
        // onResume use them.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once per view creation, unlike the sections that onResume refreshes.
        getCourseYouMayLike()

        view.findViewById<TextView>(R.id.tvShowAllVideos).setOnClickListener {
            startActivity(Intent(mContext, ContentActivity::class.java))
        }


        view.findViewById<RelativeLayout>(R.id.tvShowAllContent).setOnClickListener {
            startActivity(Intent(mContext, ContentActivity::class.java))
        }

        tvShowAllLive.setOnClickListener {
            startActivity(Intent(mContext, LiveClassesActivity::class.java))
        }

        // A missing key defaults to true, so the feature counts as on until a flag is stored.
        val isDailyDoseVisiblityOn = Prefs.getBoolean("DAILYDOSEVISIBLITY", true)

        if (!isDailyDoseVisiblityOn)
            Prefs.getBoolean("DOUBTSVISIBLITY", true)


        // The target activity is named by a class-name string inside the "marketPlace" module, so
        // renaming it there breaks this link without any compile error.
        view.findViewById<TextView>(R.id.tvShowAllCourses).setOnClickListener {
            var bundle = Bundle()
            // Tells the launched screen that it was opened from the home page.
            bundle.putBoolean("isFromHomepage",true)
            ModuleNavigationHelper.installAndLaunchModule(
                mContext!!,
                "marketPlace",
                "com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity",bundle)
        }

        view.findViewById<TextView>(R.id.tvShowAllLikeCourses).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(
                mContext!!,
                "marketPlace",
                "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity"
            )
        }

        // The quiz flag also hides cardAttemptQuiz further down; both default to visible when the
        // key is missing.
        val isQuizVisiblityOn = Prefs.getBoolean("QUIZVISIBLITY",true)
        if (!isQuizVisiblityOn)
            view.findViewById<LinearLayout>(R.id.llViewOngoing).visibility = View.GONE

        // With content management off, the content link, the recently-added-videos header and the
        // video list are all hidden.
        val isFileManagementOn = Prefs.getBoolean("CONTENT_MANAGEMENT", true)
        if(!isFileManagementOn){
            view.findViewById<RelativeLayout>(R.id.tvShowAllContent).visibility = View.GONE
            llRecentlyAddedVideo.visibility = View.GONE
            rvVideos.visibility = View.GONE
        }
        // Closing the card also clears the flag, so getLastLecture keeps the card hidden on later
        // resumes until the flag is set true again.
        view.findViewById<ImageView>(R.id.ivCourseResumeCloseDashBoard)
            .setOnClickListener {
                view.findViewById<LinearLayout>(R.id.llResumeCourseLayout).visibility = View.GONE
                Prefs.putBoolean("is_LAST_LECT_AVAILABLE", false)
            }

        // The URL comes from Prefs with an empty default. onResume shows this icon only when the
        // stored URL is not blank.
        view.findViewById<ImageView>(R.id.imgTwitter).setOnClickListener {
            mContext?.let {
                val twitterUrl = Prefs.getString("twitter", "")
                utils.openInChrome(twitterUrl, it)
            }
        }

        view.findViewById<ImageView>(R.id.imgFacebook).setOnClickListener {
            mContext?.let {
                val fbUrl = Prefs.getString("facebook", "")
                utils.openInChrome(fbUrl, it)
            }
        }

        view.findViewById<ImageView>(R.id.imgYoutube).setOnClickListener {
            mContext?.let {
                val youtubeUrl = Prefs.getString("youtube", "")
                utils.openInChrome(youtubeUrl, it)
            }
        }

        // Posts PaymentResult(false) on the default EventBus; whichever subscriber is registered
        // decides what happens next. The ongoing-quiz row below posts the same event.
        view.findViewById<LinearLayout>(R.id.cardAttemptQuiz).setOnClickListener {
            EventBus.getDefault().post(PaymentResult(false))
        }

        // AskDoubtClickEvent carries no data; subscribers match it by type alone.
        view.findViewById<LinearLayout>(R.id.cardAskDoubt).setOnClickListener {
            EventBus.getDefault().post(AskDoubtClickEvent())
        }

        view.findViewById<LinearLayout>(R.id.cardPayFees).setOnClickListener {
            startActivity(Intent(mContext, YourInstallmentsActivity::class.java))
        }

        // Each card is hidden only when its flag is explicitly stored as false; missing keys leave
        // it shown.
        if (!Prefs.getBoolean("QUIZVISIBLITY", true)) {
            ViewUtils.hide(view.findViewById<LinearLayout>(R.id.cardAttemptQuiz))
        }
        if (!Prefs.getBoolean("DOUBTSVISIBLITY", true)) {
            ViewUtils.hide(view.findViewById<LinearLayout>(R.id.cardAskDoubt))
        }
        if (!Prefs.getBoolean("FEEVISIBLITY", true)) {
            ViewUtils.hide(view.findViewById<LinearLayout>(R.id.cardPayFees))
        }

        // The pattern gives day, month and year separated by dashes, each day and month with two
        // digits.
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val calendar  = Calendar.getInstance()
        currentDate = sdf.format(calendar.time)


        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. It
        // runs on each emission and launches the call activity only when data is present. tokenKey
        // and tokenSecret are asserted non-null, so a response without them throws.
        viewModel.zoomTokensResponse.observe(viewLifecycleOwner) {
            it.data?.let { data ->
                val tokenKey = data.tokenKey!!
                val tokenSecret = data.tokenSecret!!
                val intent = Intent(context, ZoomCallActivity::class.java)
                intent.putExtra("apikey", tokenKey)
                intent.putExtra("secretkey", tokenSecret)
                intent.putExtra("meetingno", zoomMeetingNumber)
                intent.putExtra("password", zoomMeetingPassword)
                intent.putExtra("zoomMeetingId", zoomMeetingId)
                // This path always marks the meeting as non-recurring, unlike fetchZoomKey, which
                // passes its recurring argument through.
                intent.putExtra("recurring", false)
                startActivity(intent)
            }
        }

        // Token errors are handed to utils.showError as they arrive.
        viewModel.zoomTokenError.observe(viewLifecycleOwner) {
            utils.showError(it)
        }

        profileViewModel.profileLiveData.observe(viewLifecycleOwner) {
        }
        // Runs once per view creation; DashBoardDetailsCallback handles the response.
        callDashBoardDetailsApi()
        view.findViewById<LinearLayout>(R.id.llViewOngoing)
            .setOnClickListener {
                EventBus.getDefault().post(PaymentResult(false))
            }

        // Does nothing if the fragment has already detached, because mContext is then null.
        view.findViewById<CardView>(R.id.cdInvite).setOnClickListener {
            mContext?.let {
                utils.sendInviteLink(it)
            }
        }


    }

    /**
     * Shows the "resume course" card from values stored in Prefs. When is_LAST_LECT_AVAILABLE is
     * false, the card is hidden and nothing else is read.
     */
    private fun getLastLecture() {
        val lastLectAvailable = Prefs.getBoolean("is_LAST_LECT_AVAILABLE", false)
        if (lastLectAvailable) {
            val lastLectureName = Prefs.getString("last_lecture_name", "")
            val lastLectureCourseId = Prefs.getString("last_lecture_course_id", "")
            val lastLectureCourseName = Prefs.getString("LAST_LECT_CPURSE_NAME", "")
            // The fallback image is used both when the key is missing and, through the check
            // below, when the stored URL is an empty string.
            var lastLecturePic = Prefs.getString("last_lecture_image_url", "https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg")

            if (lastLecturePic.isEmpty()) {
                lastLecturePic =
                    "https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg"
            }
            // Picasso loads the image asynchronously into the card's ImageView.
            Picasso.get().load(lastLecturePic)
                .into(requireView().findViewById<ImageView>(R.id.ivResumeCourseImage))
            requireView().findViewById<TextView>(R.id.tvResumeCourseLectureName).setText(lastLectureName)
            requireView().findViewById<TextView>(R.id.tvResumeCourseCourseName).setText(lastLectureCourseName)
            // Each call sets a new click listener, replacing the earlier one, so the listener
            // always uses the latest stored course id.
            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).setOnClickListener {
                var bundle = Bundle()
                // The key "course id" contains a space, and the receiving activity must read it
                // with exactly this spelling.
                bundle.putString("course id",lastLectureCourseId)
                bundle.putString("orgName", "")
                bundle.putBoolean(Constants.IS_COURSE_PURCHASED,true)

                ModuleNavigationHelper.installAndLaunchModule(
                    mContext!!,
                    "marketPlace",
                    "com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity",bundle)
            }
            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).visibility = View.GONE
        }
    }

    /**
     * Builds a horizontal list of purchased courses. filterCourses runs first and also sets the
     * visibility of the ongoing-courses section as a side effect.
     */
    private fun setCourseRv(courseList: List<Item>) {
        val adapter = DashboardPurchasedCoursesAdapter(mContext!!, filterCourses(courseList))
        requireView().findViewById<RecyclerView>(R.id.rvCourses).layoutManager =
            LinearLayoutManager(mContext!!, RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvCourses).adapter = adapter
    }

    /**
     * Keeps only items whose type is online_course, test_series or webinar, preserving their
     * order. For example, types [online_course, ebook, webinar] give two items and the section is
     * shown; [ebook] gives an empty list and the section is hidden. This overrides the VISIBLE
     * that getRecentlyPurchasedlist set just before.
     */
    private fun filterCourses(courseList: List<Item>): List<Item> {
        val filteredList = arrayListOf<Item>()
        for (course in courseList) {
            if (course.type == "online_course" || course.type == "test_series" || course.type == "webinar") {
                filteredList.add(course)
            }
        }
        if (filteredList.isEmpty()) {
            llOnGoingCourses.visibility = View.GONE
        } else {
            llOnGoingCourses.visibility = View.VISIBLE
        }
        return filteredList
    }

    /**
     * Requests the live-class list for the stored org and hands the result to
     * AllLiveClassesCallback.
     */
    fun callAllLiveClassesApi() {

        val bearerToken = "Bearer " + Prefs.getString("token", " ")
        val reqLiveClassesList = ReqLiveClassesList()
        reqLiveClassesList.orgId = Prefs.getString("my_organization", "")
        val call = userService.fetchAllLiveClasses(bearerToken, reqLiveClassesList)
        call.enqueue(AllLiveClassesCallback())
    }

    /**
     * A 200 response with a body goes to setVideoRv. A null body or any other status code hides
     * the header. A network failure leaves the views as they were.
     */
    fun callAllVideosApi() {

        val bearerToken = "Bearer " + Prefs.getString("token", " ")
        val reqAllVideos = ReqAllVideos()
        reqAllVideos.orgId = Prefs.getString("my_organization", "")
        val call = userService.fetchAllVideos(bearerToken, reqAllVideos)
        call.enqueue(object : Callback<List<RespAllVideos>> {
            override fun onResponse(
                call: Call<List<RespAllVideos>>,
                response: Response<List<RespAllVideos>>
            ) {
                if (response.code() == 200) {
                    val respAllVideos = response.body()
                    if (respAllVideos != null) {
                        setVideoRv(respAllVideos)
                    } else {
                        llRecentlyAddedVideo.visibility = View.GONE
                    }
                } else {
                    llRecentlyAddedVideo.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<List<RespAllVideos>>, t: Throwable) {
            }
        })
    }

    /**
     * Sets the content card label to the name of the first content item. An empty list gives "Go
     * to content", a null body gives "Go to contents", and a non-200 status or a failure leaves
     * the label unchanged. The first item's name is asserted non-null.
     */
    fun callAllContentApi() {

        val bearerToken = "Bearer " + Prefs.getString("token", " ")
        val reqAllContent = ReqAllContent()
        reqAllContent.orgId = Prefs.getString("my_organization", "")
        val call = userService.fetchAllContents(bearerToken, reqAllContent)
        call.enqueue(object : Callback<List<RespAllContent>> {
            override fun onResponse(
                call: Call<List<RespAllContent>>,
                response: Response<List<RespAllContent>>
            ) {
                if (response.code() == 200) {
                    val respAllContent = response.body()
                    val name: String
                    if (respAllContent != null) {
                        if (!respAllContent.isEmpty()) {
                            name = respAllContent[0].name!!
                        } else {
                            name = "Go to content"
                        }
                    } else {
                        name = "Go to contents"
                    }
                    tvContentCardName.text = name
                }
            }

            override fun onFailure(call: Call<List<RespAllContent>>, t: Throwable) {
            }
        })
    }

    /**
     * Observes the live-class LiveData with the fragment as owner, in place of the observers of
     * the previous resume, then triggers the fetch. Non-null data shows the section and builds a
     * new horizontal adapter whose MeetingListener holds this fragment. Null data hides the
     * section, and the error stream shows a toast.
     */
    private fun getAllMeetings() {
        liveClassViewModel.allLiveClassLiveData.removeObservers(this)
        liveClassViewModel.allLiveClassLiveData.observe(this) {
            if (it.data != null) {
                ViewUtils.show(llRecentlyAddedLive)
                rvLiveLectures.layoutManager =
                    LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

                liveClassAdapter =
                    DashBoardUpcomingLiveAdapter(
                        mContext!!,
                        it.data,
                        MeetingListener(this@DashBoardNewFragment)
                    )
                rvLiveLectures.adapter = liveClassAdapter
            } else {
                ViewUtils.hide(llRecentlyAddedLive)
            }
        }
        liveClassViewModel.allLiveErrorLiveData.removeObservers(this)
        liveClassViewModel.allLiveErrorLiveData.observe(this) {
            Toast.makeText(requireContext(), "Unable to fetch Meetings", Toast.LENGTH_SHORT).show()
        }
        liveClassViewModel.getAllLiveClasses()
    }

    /**
     * A null or empty URL shows a toast instead of opening anything.
     */
    internal fun openLiveInBrowser(url: String?) {
        if (!url.isNullOrEmpty()) {
            utils.openInBrowser(url)
        } else {
            Toast.makeText(mContext, "Invalid content!", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * On a 200 response, decrypts tokenA and tokenS with CryptLib and launches the call activity.
     * The meeting number and password come from the meetingNo and password fields, and id and
     * recurring come from the arguments, unless the user has left the screen. A non-200 status or a
     * failure shows the error. The body and both tokens are asserted non-null.
     */
    fun fetchZoomKey(id: String, recurring: Boolean) {
        val bearerToken = "Bearer " + Prefs.getString("token", " ")
        val reqZoomKey = ReqZoomKey()
        reqZoomKey.zoomMeetingId = id
        val call = userService.fetchZoomMeetingKeys(bearerToken, reqZoomKey)
        call.enqueue(object : Callback<RespZoomKey> {
            override fun onResponse(call: Call<RespZoomKey>, response: Response<RespZoomKey>) {
                if (response.code() == 200) {
                    val respZoomKey = response.body()!!
                    val cryptLib = CryptLib()
                    val apiKey = cryptLib.decryptCipherTextWithRandomIV(respZoomKey.tokenA!!, "ZOOM_KEY_PLACEHOLDER")
                    val secretKey = cryptLib.decryptCipherTextWithRandomIV(respZoomKey.tokenS!!, "ZOOM_KEY_PLACEHOLDER")

                    val intent = Intent(mContext, ZoomCallActivity::class.java)
                    intent.putExtra("apikey", apiKey)
                    intent.putExtra("secretkey", secretKey)
                    intent.putExtra("meetingno", meetingNo)
                    intent.putExtra("password", password)
                    intent.putExtra("zoomMeetingId", id)
                    intent.putExtra("recurring", recurring)
                    if (isAdded) startActivity(intent)
                } else {
                    utils.showError(Constants.getErrorMessage(HttpException(response)))
                }
            }

            override fun onFailure(call: Call<RespZoomKey>, t: Throwable) {
                utils.showError(Constants.getErrorMessage(t))
            }
        })
    }

    /**
     * Posts the stored org id with the bearer header; DashBoardDetailsCallback processes the
     * reply.
     */
    fun callDashBoardDetailsApi() {
        val bearerToken = "Bearer " + Prefs.getString("token", " ")
        val reqDasboardDetails = ReqDasboardDetails()
        reqDasboardDetails.orgId = Prefs.getString("my_organization", "")
        val call = userService.fetchDashBoardDetails(bearerToken, reqDasboardDetails)
        call.enqueue(DashBoardDetailsCallback())
    }

    /**
     * Requests the student carousel, sending role 1 and platform "Mobile". A failure only writes a
     * debug log.
     */
    fun getAppCarousel() {
        val token = "Bearer " + Prefs.getString("token", " ")

        val carousel = ReqCarousel()
        carousel.orgId = (Prefs.getString("my_organization", ""))
        carousel.role = LauncherActivity.STUDENT_ROLE
        carousel.platform = "Mobile"

        userService.getStudentAppCarousel(token, carousel).enqueue(object : Callback<RespNewCarousel> {
            override fun onFailure(call: Call<RespNewCarousel>, t: Throwable) {
                Log.d("ContentValues", "onFailure: Unable to load banner!")
            }

            override fun onResponse(
                call: Call<RespNewCarousel>, response: Response<RespNewCarousel>
            ) {
                if (response.isSuccessful) {
                    val listOfCarousels = response.body()
                    // The adapter is built only while attached; otherwise promoAdapter becomes
                    // null. The response body is asserted non-null.
                    promoAdapter = mContext?.let {
                        PromoAdapter(
                            it, listOfCarousels!!.data, CarouselListener(this@DashBoardNewFragment)
                        )
                    }
                    // The is-check is also false for null, so a detached fragment skips setting
                    // the adapter.
                    if (promoAdapter is CardSliderAdapter<*>) viewPager.setAdapter(promoAdapter as RecyclerView.Adapter<*>)
                }
            }

        })
    }

    /**
     * Every resume refreshes all of these sections. Each request completes asynchronously, so the
     * order of the calls does not fix the order in which sections update.
     */
    override fun onResume() {
        super.onResume()

        callAllContentApi()
        callAllVideosApi()
        callFetchCart()
        getDashboardEvents()
        getAppCarousel()
        getRecentlyPurchasedlist()
        getLastLecture()
        getAllMeetings()
        // The social icons are only ever made visible here, never hidden, so an icon shown once
        // stays visible for the life of the view.
        val youtubeUrl = Prefs.getString("youtube", "")

        if (youtubeUrl.isNotBlank()) {
            requireView().findViewById<ImageView>(R.id.imgYoutube)
                .visibility = View.VISIBLE
        }

        val fbUrl = Prefs.getString("facebook", "")

        if (fbUrl.isNotBlank()) {
            requireView().findViewById<ImageView>(R.id.imgFacebook)
                .visibility = View.VISIBLE
        }

        val twitterUrl = Prefs.getString("twitter", "")

        if (twitterUrl.isNotBlank()) {
            requireView().findViewById<ImageView>(R.id.imgTwitter)
                .visibility = View.VISIBLE
        }
    }


    /**
     * Drops the course-list replies still on their way; onViewCreated and onResume ask again for
     * a new view.
     */
    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Stores the context for the click handlers and callbacks that need it after attachment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * An empty list, or content management off, hides the header and the list but still installs
     * an adapter. A non-empty list shows both, and each call builds a new adapter only while the
     * fragment is attached.
     */
    fun setVideoRv(list: List<RespAllVideos>) {

        if (list.isEmpty() || !Prefs.getBoolean("CONTENT_MANAGEMENT", true)) {
            llRecentlyAddedVideo.visibility = View.GONE
            rvVideos.visibility = View.GONE
            llRecentlyAddedVideo.visibility = View.GONE
        } else {
            llRecentlyAddedVideo.visibility = View.VISIBLE
            rvVideos.visibility = View.VISIBLE
            llRecentlyAddedVideo.visibility = View.VISIBLE
        }
        rvVideos.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        rvVideos.adapter = mContext?.let { DashboardVideosAdapter(it, list) }

    }

    /**
     * Fetches the cart for the stored org; FetchCartCallback handles the reply.
     */
    fun callFetchCart() {
        val bearerToken = "Bearer " + Prefs.getString("token", " ")
        val reqFetchCart = ReqFetchCart()
        reqFetchCart.orgId = (Prefs.getString("my_organization", ""))
        val call = userService.fetchCart(bearerToken, reqFetchCart)
        call.enqueue(FetchCartCallback())
    }

    /**
     * On a 200 response, the body is asserted non-null. An empty list hides the "My events" title,
     * but the RecyclerView still receives an adapter. A non-200 status or a failure leaves the
     * views as they were.
     */
    fun getDashboardEvents() {
        val bearerToken = "Bearer " + Prefs.getString("token", " ")
        val reqDashboardEvents = ReqDashboardEvents()
        reqDashboardEvents.orgId = Prefs.getString("my_organization", "")
        val call = userService.fetchDashboardEvents(bearerToken, reqDashboardEvents)
        call.enqueue(object : Callback<List<DasboardEventsData?>?> {
            override fun onResponse(
                call: Call<List<DasboardEventsData?>?>,
                response: Response<List<DasboardEventsData?>?>
            ) {
                if (response.code() == 200) {
                    val dasboardEvents = response.body()!!
                    if (dasboardEvents.isEmpty()) {
                        tvMyEvents.visibility = View.GONE
                    } else {
                        tvMyEvents.visibility = View.VISIBLE
                    }
                    rvEvents.layoutManager =
                        LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

                    rvEvents.adapter = mContext?.let { MyEventsAdapter(it, dasboardEvents) }
                }
            }

            override fun onFailure(call: Call<List<DasboardEventsData?>?>, t: Throwable) {
            }
        })
    }

    /**
     * The request runs on the IO scheduler and is delivered on the main thread, unless the view is
     * destroyed first. Non-null items show the ongoing-courses section and pass the items on, and
     * filterCourses may then hide it again. A null item list or an error hides the section.
     */
    private fun getRecentlyPurchasedlist() {
        viewDisposables.add(marketPlaceRepo.getMyCourses(
            Prefs.getString("my_organization", "")
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableSingleObserver<RespMyCourse>() {
                override fun onSuccess(courseList: RespMyCourse) {
                    if (courseList.data?.items != null) {
                        llOnGoingCourses.visibility = View.VISIBLE
                        setupRecentPurchaseList(courseList.data.items)
                    } else {
                        llOnGoingCourses.visibility = View.GONE
                    }
                }

                override fun onError(error: Throwable) {
                    llOnGoingCourses.visibility = View.GONE
                }
            }))
    }

    /**
     * Passes straight through to setCourseRv, which filters the list and sets visibility.
     */
    private fun setupRecentPurchaseList(data: List<Item>) {
        setCourseRv(data)
    }

    /**
     * Fetches marketplace packages for the stored org, passing 1 as the second argument. The
     * request runs on IO and is delivered on the main thread, unless the view is destroyed first.
     * Null data hides the section; an error hides it and shows a toast.
     */
    private fun getCourseYouMayLike() {
        viewDisposables.add(marketPlaceRepo.getAllPackages(
            Prefs.getString("my_organization", ""),
            1
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableSingleObserver<RespMarketPlaceProducts>() {
                override fun onSuccess(t: RespMarketPlaceProducts) {
                    if (t.data != null)
                        setCoursesYouLikeRv(t.data)
                    else
                        llCoursesYouMayLike.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    llCoursesYouMayLike.visibility = View.GONE
                    Toast.makeText(mContext, "Unable to get courses you may like", Toast.LENGTH_SHORT)
                        .show()
                }
            }))
    }

    /**
     * Does no empty check, so an empty list leaves the section visible with no items. The adapter
     * and layout manager are replaced on each call.
     */
    private fun setCoursesYouLikeRv(data: List<ProductData>) {
        val adapter = DashBoardCourseAdapter(mContext!!, data)
        requireView().findViewById<RecyclerView>(R.id.rvCoursesYouLike).layoutManager =
            LinearLayoutManager(mContext!!, RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvCoursesYouLike).adapter = adapter
    }

    /**
     * An empty marker type posted on EventBus when the ask-doubt card is tapped.
     */
    class AskDoubtClickEvent

    /**
     * getPackageInfo throws NameNotFoundException when the named package is not installed, which
     * maps to false. Any other exception propagates.
     */
    internal fun checkWhatsAppInstalled(): Boolean {
        return try {
            mContext!!.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Sends a plain-text share message with a store link built from this app's own package name.
     * setPackage limits the intent to the named package; if that package is absent, startActivity
     * throws ActivityNotFoundException, so checkWhatsAppInstalled should pass first.
     */
    internal fun shareWithWhatsApp() {
        val packageName = mContext!!.packageName
        val smsIntent = Intent()
        smsIntent.action = Intent.ACTION_SEND
        smsIntent.putExtra(
            Intent.EXTRA_TEXT,
            "I am inviting you to download my app from " + "https://play.google.com/store/apps/details?id=${packageName}"
        )
        smsIntent.type = "text/plain"
        smsIntent.setPackage("com.whatsapp")
        startActivity(smsIntent)
    }

    /**
     * Copies the profile name and extras fields into a new Extras object and asks profileViewModel
     * for its pending items. It returns true when that list is non-empty.
     */
    private fun hasPendingProfileItems(profileData: Profile): Boolean {
        val prog = Extras()
        prog.name = profileData.name
        prog.address = profileData.extras.address
        prog.avatar = profileData.extras.avatar
        prog.city = profileData.extras.city
        prog.fathersName = profileData.extras.fathersName
        prog.state = profileData.extras.state
        prog.email = profileData.extras.email
        val data = profileViewModel.getPendingItems(prog)
        return data.isNotEmpty()
    }
}
