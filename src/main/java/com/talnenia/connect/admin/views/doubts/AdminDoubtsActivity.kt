package com.talnenia.connect.admin.views.doubts

import com.talnenia.connect.admin.views.AdminPlainActivity

class AdminDoubtsActivity : AdminPlainActivity("Doubts")
