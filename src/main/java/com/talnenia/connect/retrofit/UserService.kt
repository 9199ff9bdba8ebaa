/*
 * Declares the HTTP endpoints as Retrofit methods, grouped into admin, views and parent-ui
 * regions. Methods returning Call do nothing until executed or enqueued, while those returning
 * Single start a new request on each subscription. Header values become request headers, Query and
 * Path fill the URL with encoded values, and Body is serialized by the Gson converter set in
 * ApiUtils. The interface holds no state; every value, including the token, comes from the caller.
 */
package com.talnenia.connect.retrofit

import com.talnenia.connect.admin.model.RespMessage
import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.model.complaint.ReqComplaintReply
import com.talnenia.connect.admin.model.complaint.RespOrgComplaints
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqFetchAdminFeedbackV2
import com.talnenia.connect.admin.model.feedback.ReqStoreFeedbackV2
import com.talnenia.connect.admin.model.feedback.RespAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespFetchAdminFeedbackV2
import com.talnenia.connect.admin.model.feedback.RespStoreFeeedbackV2
import com.talnenia.connect.admin.model.main.ReqCarousel
import com.talnenia.connect.admin.model.main.RespAdminDashboardProgress
import com.talnenia.connect.admin.model.main.RespNewCarousel
import com.talnenia.connect.admin.model.notification.ProductModel
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.model.tutorpayment.RespTutorFee
import com.talnenia.connect.model.chat.RespChatUsers
import com.talnenia.connect.model.userrights.ReqUserRights
import com.talnenia.connect.model.userrights.RespUserRights
import com.talnenia.connect.data.model.courses.Subject
import com.talnenia.connect.data.model.doubts.RespAnswer
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.model.user.Streak
import com.talnenia.connect.model.practice.ReqStorePractice
import okhttp3.ResponseBody
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.admin.model.event.ReqViewEvents
import com.talnenia.connect.data.model.analysis.RespFullAnalysis
import com.talnenia.connect.data.model.quiz.RespPracticeStart
import com.talnenia.connect.model.ReqDasboardDetails
import com.talnenia.connect.model.ReqDashboardEvents
import com.talnenia.connect.model.RespDashBoardDetails
import com.talnenia.connect.model.dashboard.ReqAllContent
import com.talnenia.connect.model.dashboard.ReqAllVideos
import com.talnenia.connect.model.dashboard.RespAllContent
import com.talnenia.connect.model.dashboard.RespAllVideos
import com.talnenia.connect.model.feedback.ReqFeedback
import com.talnenia.connect.model.feedback.RespFeedback
import com.talnenia.connect.model.follow.ReqFollowUser
import com.talnenia.connect.model.follow.RespFollowuser
import com.talnenia.connect.model.friends.ReqUserList
import com.talnenia.connect.model.friends.RespUserSearch
import com.talnenia.connect.model.liveclasses.ReqLiveClassesList
import com.talnenia.connect.model.liveclasses.RespLiveClasses
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.model.zoom.ReqZoomKey
import com.talnenia.connect.model.zoom.RespZoomKey
import com.talnenia.connect.model.zoom.RespZoomTokens
import com.talnenia.connect.views.dashboard.DasboardEventsData
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Path
import retrofit2.http.GET
import retrofit2.http.DELETE

/** The app's REST API, built by [ApiUtils]. Each call takes the "Bearer <token>" header. */
interface UserService {
    // region admin
    @POST("admin/carousel")
    fun getStudentAppCarousel(@Header("Authorization") token: String, @Body body: ReqCarousel): Call<RespNewCarousel>

    /**
     * Returns a Call, so the caller chooses to execute or enqueue it. The body carries
     * organisation, platform and role.
     */
    @POST("admin/user-rights")
    fun fetchUserRights(@Header("Authorization") token: String, @Body body: ReqUserRights): Call<RespUserRights>

    /**
     * The first of four POSTs under admin/feedback; this one sends a ReqAdminFeedback.
     */
    @POST("admin/feedback")
    fun sendAdminFeedback(@Header("Authorization") token: String, @Body body: ReqAdminFeedback): Single<RespAdminFeedback>

    /**
     * Posts to the check sub-path and replies with RespCheckAdminFeedback.
     */
    @POST("admin/feedback/check")
    fun checkAdminFeedback(@Header("Authorization") token: String, @Body body: ReqCheckAdminFeedback): Single<RespCheckAdminFeedback>

    /**
     * This call and the store call below use the V2 request and reply types.
     */
    @POST("admin/feedback/fetch")
    fun fetchAdminFeedbackV2(@Header("Authorization") token: String, @Body body: ReqFetchAdminFeedbackV2): Single<RespFetchAdminFeedbackV2>

    /**
     * Store variant; it posts a ReqStoreFeedbackV2.
     */
    @POST("admin/feedback/store")
    fun storeAdminFeedbackV2(@Header("Authorization") token: String, @Body body: ReqStoreFeedbackV2): Single<RespStoreFeeedbackV2>

    /**
     * orgId is sent as a query parameter, so orgId 42 requests admin/tutor-fees?orgId=42 relative
     * to the base URL. The reply is a list.
     */
    @GET("admin/tutor-fees")
    fun getTutorFees(@Header("Authorization") token: String, @Query("orgId") orgId: String): Single<List<RespTutorFee>>

    /**
     * GET with the organisation as a query parameter, returning one progress object.
     */
    @GET("admin/dashboard/progress")
    fun getAdminDashboardProgress(@Header("Authorization") token: String, @Query("orgId") orgId: String): Single<RespAdminDashboardProgress>

    /**
     * Same query pattern; it replies with RespCsmDetails.
     */
    @GET("admin/csm")
    fun getCsmDetails(@Header("Authorization") token: String, @Query("orgId") orgId: String): Single<RespCsmDetails>

    /**
     * Reads admin/revenue/transactions for one organisation and replies with RespRevenueTop.
     */
    @GET("admin/revenue/transactions")
    fun getTopRevenueInfo(@Header("Authorization") token: String, @Query("orgId") orgId: String): Single<RespRevenueTop>

    /**
     * The token goes in a header, and orgId, dateRange and page go in the query. Page 2 therefore
     * ends with &page=2. dateRange is passed through as an opaque string.
     */
    @GET("admin/fees/transactions")
    fun getFeeTransactions(
        @Header("Authorization") token: String, @Query("orgId") orgId: String,
        @Query("dateRange") dateRange: String, @Query("page") page: Int
    ): Single<RespFetchFeeTransactions>

    /**
     * Unlike the GET calls around it, this call identifies the batch in a POST body.
     */
    @POST("admin/batch/students")
    fun fetchStudentsInBatch(@Header("Authorization") token: String, @Body body: ReqStudentsInBatch): Single<RespStudentsInBatch>

    /**
     * Batches and the courses call below both reply with ProductModel lists, the type the
     * notification adapters bind.
     */
    @GET("admin/batches")
    fun fetchAdminBatches(@Header("Authorization") token: String, @Query("orgId") orgId: String): Single<List<ProductModel>>

    /**
     * Same shape as the batch call, but for courses.
     */
    @GET("admin/courses")
    fun fetchAdminCourses(@Header("Authorization") token: String, @Query("orgId") orgId: String): Single<List<ProductModel>>

    /**
     * Lists an organisation's events on the admin side.
     */
    @GET("admin/events")
    fun fetchAdminEvents(@Header("Authorization") token: String, @Query("orgId") orgId: String): Single<List<RespViewEvents>>

    /**
     * The event id fills the {id} segment and is URL-encoded by Retrofit; id abc gives
     * admin/events/abc.
     */
    @DELETE("admin/events/{id}")
    fun deleteAdminEvent(@Header("Authorization") token: String, @Path("id") id: String): Single<RespMessage>

    /**
     * Lists complaints for one organisation.
     */
    @GET("admin/complaints")
    fun fetchOrgComplaints(@Header("Authorization") token: String, @Query("orgId") orgId: String): Single<List<RespOrgComplaints>>

    /**
     * The path id selects the complaint, and a ReqComplaintReply goes in the body.
     */
    @POST("admin/complaints/{id}/reply")
    fun replyToComplaint(@Header("Authorization") token: String, @Path("id") id: String, @Body body: ReqComplaintReply): Single<RespMessage>

    /**
     * An admin call that returns a Call rather than a Single, with a list of chat users.
     */
    @GET("admin/chat/users")
    fun fetchChatUsers(@Header("Authorization") token: String, @Query("orgId") orgId: String): Call<List<RespChatUsers>>
    // endregion admin

    // region views
    @POST("feedback")
    fun postFeedback(@Header("Authorization") token: String, @Body body: ReqFeedback): Call<RespFeedback>

    /**
     * The reply list is declared nullable, so a caller reading the body must handle null.
     */
    @POST("users/search")
    fun searchUser(@Header("Authorization") token: String, @Body body: ReqUserList): Call<List<RespUserSearch>?>

    /**
     * Posts the organisation and target user from ReqFollowUser.
     */
    @POST("users/follow")
    fun followUser(@Header("Authorization") token: String, @Body body: ReqFollowUser): Call<RespFollowuser>

    /**
     * Same POST events path as getStudentEvents further down; this one returns a Call and that one
     * a Single.
     */
    @POST("events")
    fun viewEvents(@Header("Authorization") token: String, @Body body: ReqViewEvents): Call<List<RespEvents>>

    /**
     * Both the list and its entries are declared nullable, so callers must check each.
     */
    @POST("dashboard/events")
    fun fetchDashboardEvents(@Header("Authorization") token: String, @Body body: ReqDashboardEvents): Call<List<DasboardEventsData?>?>

    /**
     * Dashboard details, replying with optional social links.
     */
    @POST("dashboard/details")
    fun fetchDashBoardDetails(@Header("Authorization") token: String, @Body body: ReqDasboardDetails): Call<RespDashBoardDetails>

    /**
     * Content list for an organisation, sent in the body rather than the query.
     */
    @POST("content/all")
    fun fetchAllContents(@Header("Authorization") token: String, @Body body: ReqAllContent): Call<List<RespAllContent>>

    /**
     * Video counterpart of the content call, with the same request pattern.
     */
    @POST("content/videos")
    fun fetchAllVideos(@Header("Authorization") token: String, @Body body: ReqAllVideos): Call<List<RespAllVideos>>

    /**
     * Shares the liveclasses path with fetchLiveClasses; this form returns a Call.
     */
    @POST("liveclasses")
    fun fetchAllLiveClasses(@Header("Authorization") token: String, @Body body: ReqLiveClassesList): Call<RespLiveClasses>

    /**
     * Single form of the same live class request, with the same body and reply.
     */
    @POST("liveclasses")
    fun fetchLiveClasses(@Header("Authorization") token: String, @Body body: ReqLiveClassesList): Single<RespLiveClasses>

    /**
     * This call and the next share ReqZoomKey; this one returns the flat RespZoomKey pair.
     */
    @POST("liveclasses/zoom-key")
    fun fetchZoomMeetingKeys(@Header("Authorization") token: String, @Body body: ReqZoomKey): Call<RespZoomKey>

    /**
     * Returns a Single whose token pair sits under data.
     */
    @POST("liveclasses/zoom-tokens")
    fun fetchZoomTokens(@Header("Authorization") token: String, @Body body: ReqZoomKey): Single<RespZoomTokens>

    /**
     * The reply items are untyped; see RespFetchCart.
     */
    @POST("cart")
    fun fetchCart(@Header("Authorization") token: String, @Body body: ReqFetchCart): Call<RespFetchCart>

    /**
     * Backs MarketPlaceRepository.getMyCourses.
     */
    @GET("marketplace/my-courses")
    fun fetchMyCourses(@Header("Authorization") token: String, @Query("orgId") orgId: String): Single<RespMyCourse>

    /**
     * Backs getAllPackages. page is a query parameter, so page 3 requests marketplace/packages
     * with &page=3 after orgId.
     */
    @GET("marketplace/packages")
    fun fetchAllPackages(@Header("Authorization") token: String, @Query("orgId") orgId: String, @Query("page") page: Int): Single<RespMarketPlaceProducts>

    /**
     * The only call here without an Authorization header. It sends a Package-Name header instead,
     * and its body parameter comes first.
     */
    @POST("publicstore/products")
    fun fetchPublicStoreProducts(@Body body: ReqPublicStoreProducts, @Header("Package-Name") packageName: String): Call<RespPublicStoreProducts>

    /**
     * quizId fills the path; the reply is a list of DataItem questions.
     */
    @GET("quiz/{quizId}/questions")
    fun fetchQuizQuestions(@Header("Authorization") token: String, @Path("quizId") quizId: String): Single<List<DataItem>>
    // endregion views

    // region parent-ui
    @GET("user/profile")
    fun getUserProfile(@Header("Authorization") token: String): Single<Profile>

    /**
     * Backs ProfileRepository.getStreak; the token is its only input.
     */
    @GET("user/streak")
    fun getUserStreak(@Header("Authorization") token: String): Single<Streak>

    /**
     * The body is the free-form string map passed in by ProfileRepository.getSubjects.
     */
    @POST("user/subjects")
    fun getSubjectsForUser(@Header("Authorization") token: String, @Body body: HashMap<String, String>): Single<List<Subject>>

    /**
     * Backs DashboardRepository.getCourseSubjects, with courseId in the path.
     */
    @GET("courses/{courseId}/subjects")
    fun getCourseSubjects(@Header("Authorization") token: String, @Path("courseId") courseId: String): Single<List<Subject>>

    /**
     * Backs DoubtRepository.postAnswer, posting the caller's map as the JSON body.
     */
    @POST("doubts/answer")
    fun postAnswerToDoubt(@Header("Authorization") token: String, @Body body: HashMap<String, String>): Single<RespAnswer>

    /**
     * Returns the raw ResponseBody, so no Gson conversion is applied to the reply, and the caller
     * must close it.
     */
    @POST("practice/response")
    fun storePracticeResponse(@Header("Authorization") token: String, @Body body: ReqStorePractice): Call<ResponseBody>

    /**
     * Backs DashboardRepository.getEvents; it shares its path with viewEvents.
     */
    @POST("events")
    fun getStudentEvents(@Header("Authorization") token: String, @Body body: ReqViewEvents): Single<List<RespEvents>>

    /**
     * Backs PracticeRepository.startPractice with a one-key subjectId map.
     */
    @POST("practice/start")
    fun startPractice(@Header("Authorization") token: String, @Body body: HashMap<String, String>): Single<RespPracticeStart>

    /**
     * Backs PracticeRepository.getFullAnalysis; attemptId fills the path.
     */
    @GET("analysis/{attemptId}")
    fun getFullAnalysis(@Header("Authorization") token: String, @Path("attemptId") attemptId: String): Single<RespFullAnalysis>
    // endregion parent-ui
}
