/*
 * Screen titled Attendance; all of its behaviour comes from PlainTextActivity.
 */
package com.talnenia.connect.admin.views.attendance.activity

import com.talnenia.connect.views.PlainTextActivity

class AdminAttendanceActivity : PlainTextActivity("Attendance")
