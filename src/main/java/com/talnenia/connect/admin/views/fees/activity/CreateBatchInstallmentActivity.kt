/*
 * Screen titled Create batch installment; all of its behaviour comes from PlainTextActivity.
 */
package com.talnenia.connect.admin.views.fees.activity

import com.talnenia.connect.views.PlainTextActivity

class CreateBatchInstallmentActivity : PlainTextActivity("Create batch installment")
