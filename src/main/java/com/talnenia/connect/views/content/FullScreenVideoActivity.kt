package com.talnenia.connect.views.content

import com.talnenia.connect.views.PlainTextActivity

/**
 * Shows a plain text screen titled "Video", listing the extras it was started with.
 */
class FullScreenVideoActivity : PlainTextActivity("Video")
