package com.talnenia.connect.admin.views.main.activity

import com.talnenia.connect.admin.utility.EventListeners

class TutorFeeOverdueListener(private val activity: AdminHomePageActivity): EventListeners{
    /**
     * Same as TutorFeeReminderListener: every click clears showing, whatever the position.
     */
    override fun click(pos: Int) {
        activity.isShowing = false
    }
}
