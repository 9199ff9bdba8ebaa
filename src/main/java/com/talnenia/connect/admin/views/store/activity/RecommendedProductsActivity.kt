/*
 * A bare PlainTextActivity built with the label Products; it adds nothing.
 */
package com.talnenia.connect.admin.views.store.activity

import com.talnenia.connect.views.PlainTextActivity

class RecommendedProductsActivity : PlainTextActivity("Products")
