/*
 * Shows a plain text screen titled "All products".
 */
package com.talnenia.marketplace.ui.privatestore.view

import com.talnenia.connect.views.PlainTextActivity

class PrivateStoreAllProductsActivity : PlainTextActivity("All products")
