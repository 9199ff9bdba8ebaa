package com.talnenia.connect.admin.views.events.activity

import com.talnenia.connect.admin.views.AdminPlainActivity

class CreateAdminEventActivity : AdminPlainActivity("Create event")
