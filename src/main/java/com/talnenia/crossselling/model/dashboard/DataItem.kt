/*
 * A search hit with imported and committed flags (default false), plus organisation name and logo.
 */
package com.talnenia.crossselling.model.dashboard

import com.talnenia.crossselling.model.search.HitsItem

class DataItem(val imported: Boolean = false, val committed: Boolean = false) : HitsItem()

data class OrgDetails(val name: String? = null, val logo: String? = null)
