/*
 * Request body for fetchRecommended: optional category, language and location filter lists.
 */
package com.talnenia.crossselling.model.dashboard

data class ReqCsRecommended(var filters: Filters? = null)

data class Filters(
    var category: List<String>? = null,
    var languages: List<String>? = null,
    var location: List<String>? = null
)
