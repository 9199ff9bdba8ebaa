package com.talnenia.connect.admin.views.fees.activity

import com.talnenia.connect.admin.views.AdminPlainActivity

class CreateBatchInstallmentActivity : AdminPlainActivity("Create batch installment")
