/*
 * Screen titled Go live; all of its behaviour comes from PlainTextActivity.
 */
package com.talnenia.connect.admin.views.golive.activity

import com.talnenia.connect.views.PlainTextActivity

class ZoomLectureCreateActivity : PlainTextActivity("Go live")
