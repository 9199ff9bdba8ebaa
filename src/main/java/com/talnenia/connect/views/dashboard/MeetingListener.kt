package com.talnenia.connect.views.dashboard

import com.talnenia.connect.model.liveclasses.LiveClass

/** Joins a live class: by Zoom (recurring meetings through fetchZoomKey, others through the view model), or in the browser. */
class MeetingListener(private val fragment: DashBoardNewFragment) {
    fun join(liveClass: LiveClass) {
        val id = liveClass.zoomMeetingId
        when {
            id.isNullOrBlank() -> fragment.openLiveInBrowser(liveClass.liveUrl)
            liveClass.recurring -> {
                fragment.meetingNo = liveClass.meetingNumber.orEmpty()
                fragment.password = liveClass.meetingPassword.orEmpty()
                fragment.fetchZoomKey(id, true)
            }
            else -> {
                fragment.zoomMeetingNumber = liveClass.meetingNumber.orEmpty()
                fragment.zoomMeetingPassword = liveClass.meetingPassword.orEmpty()
                fragment.zoomMeetingId = id
                fragment.viewModel.getZoomTokens(id)
            }
        }
    }
}
