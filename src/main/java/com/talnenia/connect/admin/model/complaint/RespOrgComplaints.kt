/*
 * One organisation complaint: its sender, body, anonymity flag and the reply bodies posted to it.
 */
package com.talnenia.connect.admin.model.complaint

data class RespOrgComplaints(
    val id: String? = null,
    val name: String? = null,
    val body: String? = null,
    val anonymous: Boolean? = null,
    val replies: List<Reply?>? = null
) {
    data class Reply(val body: String? = null)
}
