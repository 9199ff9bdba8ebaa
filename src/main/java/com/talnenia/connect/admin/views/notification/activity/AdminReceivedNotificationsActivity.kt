package com.talnenia.connect.admin.views.notification.activity

import android.content.Intent
import com.talnenia.connect.admin.views.AdminPlainActivity

class AdminReceivedNotificationsActivity : AdminPlainActivity("Notifications") {
    override fun links() = listOf("Create notification" to Intent(this, CreateNotificationActivity::class.java))
}
