package com.talnenia.connect.admin.views.golive.activity

import com.talnenia.connect.admin.views.AdminPlainActivity

class ZoomLectureCreateActivity : AdminPlainActivity("Go live")
