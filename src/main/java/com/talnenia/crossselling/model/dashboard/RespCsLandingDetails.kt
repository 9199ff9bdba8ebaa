/*
 * Reply of fetchLandingDetails: carousel entries and categories with id, name and image, any of
 * them possibly null.
 */
package com.talnenia.crossselling.model.dashboard

import com.talnenia.connect.admin.model.main.RespCarousel

data class RespCsLandingDetails(val carousel: List<RespCarousel>? = null, val categories: List<CategoriesItem?>? = null)

data class CategoriesItem(val id: String? = null, val name: String? = null, val image: String? = null)
