/*
 * Shows a plain text screen titled "My attendance", listing the extras it was started with.
 */
package com.talnenia.connect.ui.parent.profile.attendance

import com.talnenia.connect.views.PlainTextActivity

class AttendanceActivity : PlainTextActivity("My attendance")
