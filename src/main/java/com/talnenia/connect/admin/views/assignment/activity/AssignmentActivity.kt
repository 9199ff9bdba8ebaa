package com.talnenia.connect.admin.views.assignment.activity

import com.talnenia.connect.admin.views.AdminPlainActivity

class AssignmentActivity : AdminPlainActivity("Assignments")
