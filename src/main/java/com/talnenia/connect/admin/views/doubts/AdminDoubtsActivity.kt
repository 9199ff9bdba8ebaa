/*
 * Screen titled Doubts; all of its behaviour comes from PlainTextActivity.
 */
package com.talnenia.connect.admin.views.doubts

import com.talnenia.connect.views.PlainTextActivity

class AdminDoubtsActivity : PlainTextActivity("Doubts")
