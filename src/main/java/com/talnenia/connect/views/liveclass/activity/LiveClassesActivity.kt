package com.talnenia.connect.views.liveclass.activity

import com.talnenia.connect.views.PlainTextActivity

/**
 * Shows a plain text screen titled "Live classes", listing the extras it was started with.
 */
class LiveClassesActivity : PlainTextActivity("Live classes")
