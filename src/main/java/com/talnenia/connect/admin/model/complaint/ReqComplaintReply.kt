/*
 * Request body holding the text of one reply to a complaint.
 */
package com.talnenia.connect.admin.model.complaint

data class ReqComplaintReply(val reply: String)
