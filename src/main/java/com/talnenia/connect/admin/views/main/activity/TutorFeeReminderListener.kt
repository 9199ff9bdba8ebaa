/*
 * Clears the home page's isShowing flag on any click, whatever the position.
 */
package com.talnenia.connect.admin.views.main.activity

import com.talnenia.connect.admin.utility.EventListeners

class TutorFeeReminderListener(private val activity: AdminHomePageActivity): EventListeners{
    override fun click(pos: Int) {
        activity.isShowing = false
    }
}
