package com.talnenia.connect.admin.views.main.activity

import com.talnenia.connect.admin.views.AdminPlainActivity

class PurchaseAnalysisActivity : AdminPlainActivity("Order history")

class DeviceLimitActivity : AdminPlainActivity("Device limit")

class AdminSearchActivity : AdminPlainActivity("Search students")

class ProfileDetailsActivity : AdminPlainActivity("Profile")

class SupportActivity : AdminPlainActivity("Support")
