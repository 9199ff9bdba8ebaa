package com.talnenia.connect.admin.views.attendance.activity

import com.talnenia.connect.admin.views.AdminPlainActivity

class AdminAttendanceActivity : AdminPlainActivity("Attendance")
