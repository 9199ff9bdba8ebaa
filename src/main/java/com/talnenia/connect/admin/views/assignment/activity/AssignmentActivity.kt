/*
 * Screen titled Assignments; all of its behaviour comes from PlainTextActivity.
 */
package com.talnenia.connect.admin.views.assignment.activity

import com.talnenia.connect.views.PlainTextActivity

class AssignmentActivity : PlainTextActivity("Assignments")
