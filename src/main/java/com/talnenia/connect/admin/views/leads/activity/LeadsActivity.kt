package com.talnenia.connect.admin.views.leads.activity

import com.talnenia.connect.admin.views.AdminPlainActivity

class LeadsActivity : AdminPlainActivity("Leads")
