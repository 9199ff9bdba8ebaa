/*
 * Live class list request and reply. Each class holds optional meeting identifiers, a start time
 * as a string and a recurring flag that defaults to false.
 */
package com.talnenia.connect.model.liveclasses

data class ReqLiveClassesList(var orgId: String? = null)

class RespLiveClasses(val data: List<LiveClass>? = null)

data class LiveClass(
    val _id: String? = null,
    val title: String? = null,
    val startTime: String? = null,
    val zoomMeetingId: String? = null,
    val meetingNumber: String? = null,
    val meetingPassword: String? = null,
    val recurring: Boolean = false,
    val liveUrl: String? = null
)
