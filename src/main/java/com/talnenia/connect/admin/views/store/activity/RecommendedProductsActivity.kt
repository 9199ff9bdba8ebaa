package com.talnenia.connect.admin.views.store.activity

import com.talnenia.connect.admin.views.AdminPlainActivity

class RecommendedProductsActivity : AdminPlainActivity("Products")
