/*
 * Fee screen that only passes its heading text to PlainTextActivity.
 */
package com.talnenia.connect.ui.feemodule

import com.talnenia.connect.views.PlainTextActivity

class FeeActivity : PlainTextActivity("Fee details")
