/*
 * Runs the admin home screen: a side drawer plus a five-tab bar whose tabs each swap a new
 * fragment into one container, alongside help-desk, survey, in-app update, feedback and
 * payment-reminder features. onCreate registers observers on the injected view models, sets drawer
 * and tab click handlers, and routes any deep link. onStart checks the token and requests
 * feedback; onResume refetches tutor payments and dashboard progress and checks for an update.
 * Each tab switch, whether from a click, a deep link or a back press, loads a fresh fragment,
 * repaints all five icons and labels, then sets tabPosition, which onBackPressed reads.
 */
package com.talnenia.connect.admin.views.main.activity

import android.app.NotificationManager
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.comity.connect.R
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.database.FirebaseDatabase
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.survicate.surveys.Survicate
import com.survicate.surveys.traits.UserTrait
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackDialog
import com.talnenia.connect.admin.views.feedback.viewmodel.FeedbackViewModel
import com.talnenia.connect.admin.views.main.fragment.AdminBatchFragment
import com.talnenia.connect.admin.views.main.fragment.AdminChatFragment
import com.talnenia.connect.admin.views.main.fragment.AdminContentFragment
import com.talnenia.connect.admin.views.main.fragment.AdminDashboardFragment
import com.talnenia.connect.admin.views.main.fragment.AdminStoreFragment
import com.talnenia.connect.admin.views.main.fragment.CrossSellingMarketingFragment
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.admin.views.notification.activity.AdminReceivedNotificationsActivity
import com.talnenia.connect.admin.views.store.activity.RecommendedProductsActivity
import com.talnenia.connect.admin.views.tutorpayment.fragment.TutorPaymentDialog
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.model.userrights.ReqUserRights
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import com.talnenia.connect.utils.FragmentGenerator
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.homepage.BaseActivity
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import kotlinx.android.synthetic.main.admin_homepage_drawer_layout.*
import org.koin.android.ext.android.inject

@Suppress("NAME_SHADOWING", "DEPRECATION")
class AdminHomePageActivity : BaseActivity() {

    /**
     * Guards the tutor payment observer: while true, later payment results show no dialog. This
     * matters because onResume refetches payments on every resume. Within this class it is only
     * ever set, and only to true.
     */
    var isShowing = false
    /**
     * Assigned in onCreate before the first onResume, which reads it to check for updates.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    private var isForceUpdate = false

    /**
     * Current tab index, read by onBackPressed: dashboard 0, batch 1, store 2, content 3, chat 4.
     * Every switch site must keep this mapping, or back presses will misjudge whether the user is
     * on the dashboard.
     */
    var tabPosition = 0

    /**
     * Koin's inject() delegates resolve lazily, on first access rather than at construction.
     */
    private val routeManager: RouteManager by inject()
    private val mainViewModel: MainViewModel by inject()
    private val profileViewModel : ProfileViewModel by inject()
    private val utils: Utils by inject()
    private val applicationDao: ApplicationDao by inject() // Inject the DAO

    /**
     * Passed to startUpdateFlowForResult so the update flow's activity result can be told apart
     * from other results.
     */
    private val APP_UPDATE_REQUEST_CODE = 1991

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.admin_homepage_drawer_layout)

        // Registers the help-desk user before the profile observer below adds the name and email
        // to that same user.
        setUpIntercom()

        // Survey SDK with the current user's traits
        Survicate.init(this)

        // Missing preference keys fall back to empty strings, so the traits are sent even before
        // login data is stored.
        val traits: MutableList<UserTrait> = ArrayList()
        traits.add(UserTrait.UserId(Prefs.getString("user_id", "")))
        traits.add(UserTrait.FirstName(Prefs.getString("userName", "")))
        // A custom trait keyed orgId; the other two use the SDK's built-in user id and first name
        // traits.
        traits.add(UserTrait("orgId", Prefs.getString("my_organization","")))

        Survicate.setUserTraits(traits)

        mainViewModel.adminDashboardProgressSuccess().observe(this) {

        }

        // The failure stream carries an HTTP-style status code. Only 403 is handled, by expiring
        // the session through BaseActivity; any other code is ignored.
        mainViewModel.adminDashboardProgressFailure().observe(this) {
            when (it) {
                403 -> {
                    expireUserToken()
                }
            }
        }

        // feedbackViewModel is declared near the end of the class, but its delegate is created
        // during construction, so it is usable here. The questions list is forced non-null, so a
        // response without questions throws. A dialog appears only when at least one question
        // exists, and it cannot be dismissed by back or outside taps.
        feedbackViewModel.respFetchAdminFeedbackV2().observe(this) { mResp ->
            val questionsItems = mResp.questions!!

            if (questionsItems.isNotEmpty()) {
                val feedbackDialog = AdminFeedbackDialog(this, mResp)
                feedbackDialog.show(supportFragmentManager, "Feedback")
                feedbackDialog.isCancelable = false
            }
        }

        profileViewModel.getUserProfile()

        profileViewModel.profileData().observe(this) {
            // Fills the drawer header: the name comes from the profile, and the institute name
            // from preferences.
            tvTutorName.text = it.name
            tvInstName.text = Prefs.getString("orgname", "")
            // The help desk learns the user's own email once the profile has it.
            Intercom.client().updateUser(UserAttributes.Builder().withName(it.name).withEmail(it.extras.email).build())

            when{
                // A null or blank avatar falls back to a fixed default image, so the header view
                // is always loaded.
                !(it.extras.avatar.isNullOrBlank()) -> Picasso.get().load(it.extras.avatar)
                    .into(ciwProfile)

                else -> Picasso.get().load("https://cdn.example/1553536502721.png")
                    .into(ciwProfile)
            }

        }

        // Role 3 hides the store and batch tabs along with the order history, products and
        // new-label drawer items. A missing role defaults to 2, and every role other than 3 keeps
        // all items.
        when(Prefs.getInt("user_role",2)){
            3 ->{
                rlFive.visibility = View.GONE
                rlFour.visibility = View.GONE
                llOrderHistory.visibility = View.GONE
                llProducts.visibility = View.GONE
                tvNewLabel.visibility = View.GONE
            }
        }

        // Must happen in onCreate, because onResume reads appUpdateManager.
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // Shows the dashboard first. No repaint happens here, and tabPosition stays at its default
        // of 0, which already means dashboard.
        val fragment = AdminDashboardFragment()
        val transaction = supportFragmentManager.beginTransaction()
        FragmentGenerator.loadAdminHomepageFragment(transaction, fragment)

        // The My Courses entry is shown only when isCrossSelling is stored as true; absent means
        // hidden.
        when(Prefs.getBoolean("isCrossSelling",false)){
            false -> llMyCourses.visibility = View.GONE
            true -> {}
        }


        // Drawer entries start their screen and then close the drawer, so returning lands on the
        // home screen with the drawer shut.
        llOrderHistory.setOnClickListener {
            routeManager.startRoute(this,null,PurchaseAnalysisActivity::class.java)
            dlAdmin.closeDrawer(Gravity.START)
        }

        llDeviceLimit.setOnClickListener {
            // Unlike the other entries, this one is started with a plain Intent rather than
            // through routeManager.
            startActivity(Intent(this, DeviceLimitActivity::class.java))
            dlAdmin.closeDrawer(Gravity.START)
        }

        // Logout leaves the drawer open; expireUserToken takes over from here.
        llLogout.setOnClickListener {
            expireUserToken()
        }

        llIntercom.setOnClickListener {
            Intercom.client().displayHelpCenter()
            dlAdmin.closeDrawer(Gravity.START)
        }

        llProducts.setOnClickListener {
            routeManager.startRoute(this,null,RecommendedProductsActivity::class.java)
            dlAdmin.closeDrawer(Gravity.START)
        }

        ibNotifications.setOnClickListener {
            routeManager.startRoute(this, null, AdminReceivedNotificationsActivity::class.java)
        }

        imgStudentSearch.setOnClickListener {
            routeManager.startRoute(this, null, AdminSearchActivity::class.java)
        }

        llMyCourses.setOnClickListener {
            // The target activity is named by a string, so renaming that class will not be caught
            // at compile time.
            ModuleNavigationHelper.installAndLaunchModule(this,"crossselling","com.talnenia.crossselling.product.activity.MyCoursesActivity")
        }

        // Content tab. It selects the content icon, deselects the other four, and records position
        // 3; the four handlers below follow the same pattern with their own indices.
        rlOne.setOnClickListener {
            val fragmentContent = AdminContentFragment()
            FragmentGenerator.loadAdminHomepageFragment(supportFragmentManager.beginTransaction(), fragmentContent)
            showSelected(imgContent,R.drawable.ic_content_selected,tvContent,vwOne)

            showDeselected(imgChat,R.drawable.ic_chat_deselected, tvChat, vwTwo)
            showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)
            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
            showDeselected(imgStore,R.drawable.ic_store_deselected,tvStore,vwFive)
            tabPosition = 3
        }

        rlTwo.setOnClickListener {
            val fragmentChat = AdminChatFragment()
            FragmentGenerator.loadAdminHomepageFragment(supportFragmentManager.beginTransaction(), fragmentChat)
            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)
            showSelected(imgChat,R.drawable.ic_chat_selected,tvChat,vwTwo)
            showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)
            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
            showDeselected(imgStore,R.drawable.ic_store_deselected,tvStore,vwFive)
            tabPosition = 4
        }

        rlThree.setOnClickListener {
            val fragmentDashboard = AdminDashboardFragment()
            FragmentGenerator.loadAdminHomepageFragment(supportFragmentManager.beginTransaction(), fragmentDashboard)
            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)
            showDeselected(imgChat,R.drawable.ic_chat_deselected,tvChat,vwTwo)
            showSelected(imgHome,R.drawable.ic_home_selected, tvHome, vwThree)
            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
            showDeselected(imgStore,R.drawable.ic_store_deselected,tvStore,vwFive)
            tabPosition = 0

        }

        rlFour.setOnClickListener {
            val fragmentBatch = AdminBatchFragment()
            FragmentGenerator.loadAdminHomepageFragment(supportFragmentManager.beginTransaction(), fragmentBatch)
            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)
            showDeselected(imgChat,R.drawable.ic_chat_deselected,tvChat,vwTwo)
            showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)
            showSelected(imgBatch,R.drawable.ic_batches_selected, tvBatch, vwFour)
            showDeselected(imgStore,R.drawable.ic_store_deselected,tvStore,vwFive)
            tabPosition = 1
        }

        rlFive.setOnClickListener {
            val fragmentStore = AdminStoreFragment()
            FragmentGenerator.loadAdminHomepageFragment(supportFragmentManager.beginTransaction(), fragmentStore)
            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)
            showDeselected(imgChat,R.drawable.ic_chat_deselected,tvChat,vwTwo)
            showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)
            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
            showSelected(imgStore,R.drawable.ic_store_selected,tvStore,vwFive)
            tabPosition = 2
        }

        // The drawer is anchored at START, matching the closeDrawer calls in the entry handlers.
        imgNav.setOnClickListener {
            dlAdmin.openDrawer(Gravity.START)
        }

        llProfile.setOnClickListener {
            routeManager.startRoute(this,null,ProfileDetailsActivity::class.java)
            dlAdmin.closeDrawer(Gravity.START)
        }

        llSupport.setOnClickListener {
            routeManager.startRoute(this,null,SupportActivity::class.java)
            dlAdmin.closeDrawer(Gravity.START)
        }



        // Only the first payment record is checked. If dateComparison holds for reminderDate but
        // not for paymentDate, a type 1 reminder dialog opens; otherwise, if it holds for
        // paymentDate, a type 2 overdue dialog opens; if neither holds, nothing is shown. Both
        // pass the count of dates from getDates between the device time and the payment date. The
        // id, amount and dates are forced non-null and throw if missing.
        mainViewModel.tutorFeesSuccess().observe(this){
            if (it.isNotEmpty()) {

                // Example: reminderDate passes and paymentDate does not, so this branch runs, and
                // isShowing blocks any second dialog.
                if (TimeUtility.dateComparison(it[0].reminderDate!!) && !(TimeUtility.dateComparison(it[0].paymentDate!!))) {
                    val pendingDates = TimeUtility.getDates(TimeUtility.currentDeviceTime, it[0].paymentDate!!)

                    if(!isShowing) {
                        isShowing = true
                        val tutorPaymentDialog =
                            TutorPaymentDialog(
                                it[0].id!!,
                                1,
                                "tutor",
                                pendingDates.size,
                                it[0].amount!!,
                                TutorFeeReminderListener(this)
                            )
                        tutorPaymentDialog.show(supportFragmentManager, "Payment fragment")
                        tutorPaymentDialog.isCancelable = false
                    }
                } else if (TimeUtility.dateComparison(it[0].paymentDate!!)) {
                    val pendingDates = TimeUtility.getDates(TimeUtility.currentDeviceTime, it[0].paymentDate!!)

                    if(!isShowing) {
                        isShowing = true
                        val tutorPaymentDialog = TutorPaymentDialog(
                            it[0].id!!,
                            2,
                            "tutor",
                            pendingDates.size,
                            it[0].amount!!,
                            TutorFeeOverdueListener(this)
                        )
                        tutorPaymentDialog.show(supportFragmentManager, "Payment fragment")
                        tutorPaymentDialog.isCancelable = false
                    }
                }
            }
        }


        feedbackViewModel.checkAdminFeedbackResponse().observe(this) {

        }

        // Only a DEEPLINK extra triggers routing. A null extra skips both the notification cleanup
        // and the route, and a blank one clears the notification without routing.
        val packageName = intent.getStringExtra("DEEPLINK")

        if (packageName != null) {
            // The -1 default means no notification id was sent, so nothing is cancelled.
            val notificationId = intent.getIntExtra("notificationId",-1)
            if(notificationId!=-1){
                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(notificationId)
            }

            if (packageName.isNotBlank()) {
                // Called without a bundle, so manageRoute reads this activity's launching intent.
                manageRoute()
            }
        }

        // A single read of the feature flags each time onCreate runs.
        fetchFeaturesFromFirebaseDB()

    }

    /**
     * Wipes all three local stores: preferences, the Hawk key-value store and the Room tables
     * through the DAO. It returns true unconditionally.
     */
    private fun clearAppData(): Boolean {
        // Clear SharedPreferences
        Prefs.clear()
        // Clear Hawk
        Hawk.deleteAll()
        // Clear Room
        applicationDao.deleteAllData()
        return true
    }

    override fun onResume() {
        super.onResume()
        // Both requests repeat on every resume, so the payment and dashboard observers in onCreate
        // receive fresh results after returning from any screen.
        mainViewModel.getTutorPayment()
        mainViewModel.getAdminDashboardProgress()
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            when {
                // Only an available update that allows the IMMEDIATE type starts the flow. Any
                // other availability, or a flexible-only update, is ignored.
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {
                    // Immediate update forces the user to update before continuing
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this,
                            APP_UPDATE_REQUEST_CODE)
                    } catch (e: IntentSender.SendIntentException) {
                        // If the flow cannot be launched, the error is printed and the user simply
                        // continues.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Selected state: sets the selected icon and colours the label blue.
     */
    fun showSelected(img : ImageView,res : Int,tv : TextView,view: View){
        img.setImageResource(res)
        tv.setTextColor(Color.parseColor("#0088ff"))
    }

    /**
     * Deselected state: sets the plain icon and colours the label grey. Callers pass each tab's
     * deselected drawable.
     */
    fun showDeselected(img : ImageView,res : Int,tv: TextView,view: View){
        img.setImageResource(res)
        tv.setTextColor(Color.parseColor("#8A8A8A"))
    }

    /**
     * Identifies the user by the stored user_id and sets the stored name. The profile observer
     * later adds the name and email from the server.
     */
    fun setUpIntercom() {
        Registration()
        Registration.create()
            .withUserId(Prefs.getString("user_id", ""))
            .also { Intercom.client().registerIdentifiedUser(it) }

        Intercom.client().updateUser(
            UserAttributes.Builder()
                .withName(Prefs.getString("userName", ""))
                .build()
        )

    }



    fun callUserRightsApi(){
        // With no stored token the default is a single space, so the header becomes "Bearer"
        // followed by two spaces.
        val token = "Bearer " + Prefs.getString("token", " ")
        val request = ReqUserRights()
        request.orgId = Prefs.getString("my_organization","")
        request.platform = "mobile"
        request.role = 1

        // Asynchronous: UserRightsCallback receives the result after this method returns.
        userService.fetchUserRights(
            token,
            request
        ).enqueue(UserRightsCallback())
    }

    override fun onNewIntent(intent: Intent?) {
        // getIntent() still holds the original launch intent here, so the new intent's extras are
        // passed explicitly; otherwise the old link would be routed again.
        super.onNewIntent(intent)
        if (intent != null) {
            val packageName = intent.getStringExtra("DEEPLINK")

            if (packageName != null) {
                val notificationId = intent.getIntExtra("notificationId",-1)
                if(notificationId!=-1){
                    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    manager.cancel(notificationId)
                }

                if (packageName.isNotBlank()) {
                    manageRoute(intent.extras)
                }
            }
        }
    }

    // Opens the screen or home tab named in the deep link extras
    private fun manageRoute(newBundle: Bundle? = null){

        // Uses the bundle from onNewIntent when one is given; onCreate passes none, so the
        // launching intent's extras are used.
        val bundle = newBundle ?: intent.extras
        // A missing screen means this activity, and a missing tab means dashboard. Example: only
        // tab=chat is sent, so the chat branch runs and tabPosition becomes 4. A tab value outside
        // these four branches changes nothing.
        val routePackageName = bundle?.getString("screen") ?: "com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity"

        if(routePackageName == "com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity") {

            val tab = bundle?.getString("tab") ?: "dashboard"
            when(tab) {
                "dashboard" -> {
                    val fragment = AdminDashboardFragment()
                    val transaction = supportFragmentManager.beginTransaction()
                    FragmentGenerator.loadAdminHomepageFragment(transaction, fragment)

                    showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)
                    showDeselected(imgChat, R.drawable.ic_chat_deselected, tvChat, vwTwo)
                    showSelected(imgHome, R.drawable.ic_home_selected, tvHome, vwThree)
                    showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
                    showDeselected(imgStore, R.drawable.ic_store_deselected, tvStore, vwFive)
                    tabPosition = 0
                }
                "batch" -> {
                    val fragment = AdminBatchFragment()
                    val transaction = supportFragmentManager.beginTransaction()
                    FragmentGenerator.loadAdminHomepageFragment(transaction, fragment)

                    showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)
                    showDeselected(imgChat, R.drawable.ic_chat_deselected, tvChat, vwTwo)
                    showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)
                    showSelected(imgBatch, R.drawable.ic_batches_selected, tvBatch, vwFour)
                    showDeselected(imgStore, R.drawable.ic_store_deselected, tvStore, vwFive)
                    tabPosition = 1
                }
                "content" -> {
                    val fragment = AdminContentFragment()
                    val transaction = supportFragmentManager.beginTransaction()
                    FragmentGenerator.loadAdminHomepageFragment(transaction, fragment)

                    showSelected(imgContent, R.drawable.ic_content_selected, tvContent, vwOne)
                    showDeselected(imgChat, R.drawable.ic_chat_deselected, tvChat, vwTwo)
                    showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)
                    showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
                    showDeselected(imgStore, R.drawable.ic_store_deselected, tvStore, vwFive)
                    tabPosition = 3
                }
                "chat" -> {
                    val fragment = AdminChatFragment()
                    val transaction = supportFragmentManager.beginTransaction()
                    FragmentGenerator.loadAdminHomepageFragment(transaction, fragment)

                    showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)
                    showSelected(imgChat, R.drawable.ic_chat_selected, tvChat, vwTwo)
                    showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)
                    showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
                    showDeselected(imgStore, R.drawable.ic_store_deselected, tvStore, vwFive)
                    tabPosition = 4
                }
            }
        }else{

            // Other screens require a module value. "app" routes in-process by class name, and
            // Class.forName throws if that class does not exist. "marketplace" goes to the feature
            // module helper under the name marketPlace. A missing or other module does nothing.
            val module = bundle?.getString("module")

            if (bundle != null && module != null) {
                if (module == "app"){
                    routeManager.startRoute(
                        this,
                        bundle,
                        Class.forName(routePackageName)
                    )
                } else if (module == "marketplace"){
                    ModuleNavigationHelper.installAndLaunchModule(
                        this,
                        "marketPlace",
                        routePackageName,
                        bundle
                    )
                }
            }
        }

    }

    //feedback

    private val feedbackViewModel: FeedbackViewModel by inject()

    private fun fetchFeaturesFromFirebaseDB() {
        val myOrganization = Prefs.getString("my_organization", "")
        // Reads once, not continuously: the listener receives a single snapshot of the
        // premiumModalApp node together with the organisation id.
        val mDatabase = FirebaseDatabase.getInstance("https://features.example")

        val databaseReference = mDatabase.reference.child("premiumModalApp")
        databaseReference.addListenerForSingleValueEvent(PremiumModalValueListener(myOrganization, this))
    }

    /**
     * Shows the marketing fragment for the given video under the tag cs-marketing, through the
     * activity's fragment manager.
     */
    internal fun openGlobalStoreMarketingSheet(videoUrl : String) {
        CrossSellingMarketingFragment.newInstance(videoUrl)
            .show(supportFragmentManager, "cs-marketing")
    }

    override fun onStart() {
        super.onStart()
        // Check token validity
        if (utils.token.isBlank()) {
            // A blank token logs the user out before any feedback request is made.
            utils.logoutUser(this, this, applicationDao)
        }

        // Fetch Admin Feedback
        feedbackViewModel.fetchAdminFeedbackV2()
    }

    override fun onBackPressed() {
        // Back exits only from the dashboard. From any other tab it first returns to the
        // dashboard. Example: on chat (4), the first back shows the dashboard and sets 0, and a
        // second back leaves the activity.
        if (tabPosition == 0){
            super.onBackPressed()
        }else{
            val fragment = AdminDashboardFragment()
            val transaction = supportFragmentManager.beginTransaction()
            FragmentGenerator.loadAdminHomepageFragment(transaction, fragment)

            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)
            showDeselected(imgChat,R.drawable.ic_chat_deselected, tvChat, vwTwo)
            showSelected(imgHome,R.drawable.ic_home_selected, tvHome, vwThree)
            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
            showDeselected(imgStore,R.drawable.ic_store_deselected,tvStore,vwFive)
            tabPosition = 0
        }
    }

}
