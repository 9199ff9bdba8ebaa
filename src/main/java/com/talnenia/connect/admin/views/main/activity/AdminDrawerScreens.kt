/*
 * Five drawer screens, each a PlainTextActivity given only a fixed title string.
 */
package com.talnenia.connect.admin.views.main.activity

import com.talnenia.connect.views.PlainTextActivity

class PurchaseAnalysisActivity : PlainTextActivity("Order history")

class DeviceLimitActivity : PlainTextActivity("Device limit")

class AdminSearchActivity : PlainTextActivity("Search students")

class ProfileDetailsActivity : PlainTextActivity("Profile")

class SupportActivity : PlainTextActivity("Support")
