package com.talnenia.connect.admin.views.main.activity

import com.talnenia.connect.admin.utility.EventListeners

class AdminHomePageDFragListener2(private val activity: AdminHomePageActivity): EventListeners{
    /**
     * Same as the first listener: every click clears showing, whatever the position.
     */
    override fun click(pos: Int) {
        activity.isShowing = false
    }
}
