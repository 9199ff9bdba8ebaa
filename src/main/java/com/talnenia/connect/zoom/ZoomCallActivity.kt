/*
 * A PlainTextActivity given the string "Live class", adding nothing else.
 */
package com.talnenia.connect.zoom

import com.talnenia.connect.views.PlainTextActivity

class ZoomCallActivity : PlainTextActivity("Live class")
