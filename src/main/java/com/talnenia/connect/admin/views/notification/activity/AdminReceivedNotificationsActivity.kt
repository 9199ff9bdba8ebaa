/*
 * Overrides links() with a single label and Intent pair, which opens CreateNotificationActivity.
 */
package com.talnenia.connect.admin.views.notification.activity

import android.content.Intent
import com.talnenia.connect.views.PlainTextActivity

class AdminReceivedNotificationsActivity : PlainTextActivity("Notifications") {
    override fun links() = listOf("Create notification" to Intent(this, CreateNotificationActivity::class.java))
}
