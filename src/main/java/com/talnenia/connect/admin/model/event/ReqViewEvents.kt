/*
 * Request body naming the organisation whose events are wanted; orgId is mutable.
 */
package com.talnenia.connect.admin.model.event

data class ReqViewEvents(var orgId: String? = null)
