/*
 * Request bodies carrying an organisation id, and a reply with optional social links.
 */
package com.talnenia.connect.model

data class ReqDasboardDetails(var orgId: String? = null)

data class ReqDashboardEvents(var orgId: String? = null)

data class RespDashBoardDetails(val twitter: String? = null, val facebook: String? = null, val youtube: String? = null)
