package com.talnenia.connect.views

/**
 * Shows a plain text screen titled "File", listing the extras it was started with.
 */
class ViewPdfActivity : PlainTextActivity("File")
