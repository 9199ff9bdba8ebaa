/*
 * Shows a plain text screen titled "Your installments", listing the extras it was started with.
 */
package com.talnenia.connect.views.fee.activity

import com.talnenia.connect.views.PlainTextActivity

class YourInstallmentsActivity : PlainTextActivity("Your installments")
