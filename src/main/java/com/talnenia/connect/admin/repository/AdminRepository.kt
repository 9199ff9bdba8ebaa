/*
 * Thin layer over UserService for the admin screens. It supplies the bearer header and, for calls
 * scoped to an organisation, the organisation id saved in Prefs, then returns the service result
 * as it is. Calls that target a single record, such as a batch, an event or a complaint, take that
 * record's id from the caller instead.
 */
package com.talnenia.connect.admin.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch
import com.talnenia.connect.admin.model.complaint.ReqComplaintReply
import com.talnenia.connect.retrofit.UserService

class AdminRepository(private val userService: UserService) {
    private val token get() = "Bearer " + Prefs.getString("token", "")
    /**
     * Like token, this is re-read from Prefs on every call, so a newly saved organisation takes
     * effect on the next request.
     */
    private val orgId get() = Prefs.getString("my_organization", "")

    fun getTutorFees() = userService.getTutorFees(token, orgId)

    fun getAdminDashboardProgress() = userService.getAdminDashboardProgress(token, orgId)

    fun getCsmDetails() = userService.getCsmDetails(token, orgId)

    /**
     * Unlike the other organisation calls, this one takes the organisation id from the caller, not
     * from Prefs.
     */
    fun getTopRevenueInfo(org: String) = userService.getTopRevenueInfo(token, org)

    fun getFeeTransactions(dateRange: String, page: Int) = userService.getFeeTransactions(token, orgId, dateRange, page)

    fun fetchStudentsInBatch(req: ReqStudentsInBatch) = userService.fetchStudentsInBatch(token, req)

    fun fetchBatches() = userService.fetchAdminBatches(token, orgId)

    fun fetchCourses() = userService.fetchAdminCourses(token, orgId)

    fun fetchEvents() = userService.fetchAdminEvents(token, orgId)

    fun deleteEvent(id: String) = userService.deleteAdminEvent(token, id)

    fun fetchOrgComplaints() = userService.fetchOrgComplaints(token, orgId)

    /**
     * The plain reply text is wrapped in ReqComplaintReply to form the request body.
     */
    fun replyToComplaint(id: String, reply: String) = userService.replyToComplaint(token, id, ReqComplaintReply(reply))

    fun fetchChatUsers() = userService.fetchChatUsers(token, orgId)
}
