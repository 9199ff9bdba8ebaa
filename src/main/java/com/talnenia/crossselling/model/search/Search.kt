package com.talnenia.crossselling.model.search

data class ReqSearch(val query: String, val filters: Map<String, List<String>>)

data class RespSearch(val hits: List<HitsItem>? = null)

/** facets: facet key -> (value -> count); titles: facet key -> title; labels: value -> label. */
data class RespFacets(
    val facets: Map<String, Map<String, Int>>? = null,
    val titles: Map<String, String>? = null,
    val labels: Map<String, String>? = null
)

class Filter(val value: String, val count: Int, var selected: Boolean = false)
