/*
 * Three tab fragments, each an AdminPlainFragment that shows only its title.
 */
package com.talnenia.connect.admin.views.main.fragment

import com.talnenia.connect.admin.views.AdminPlainFragment

class AdminContentFragment : AdminPlainFragment("Content")

class AdminBatchFragment : AdminPlainFragment("Batches")

class AdminStoreFragment : AdminPlainFragment("Store")
