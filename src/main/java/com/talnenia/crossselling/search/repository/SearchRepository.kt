/*
 * Forwards course search and facet requests to the API service, prefixing the raw token with
 * "Bearer " on each call.
 */
package com.talnenia.crossselling.search.repository

import com.talnenia.crossselling.model.search.ReqSearch
import com.talnenia.crossselling.remote.CrossSellingApiInterface

class SearchRepository(private val service: CrossSellingApiInterface) {

    fun searchCourses(token: String, req: ReqSearch) = service.searchCourses("Bearer $token", req)

    fun fetchFacets(token: String) = service.fetchFacets("Bearer $token")
}
