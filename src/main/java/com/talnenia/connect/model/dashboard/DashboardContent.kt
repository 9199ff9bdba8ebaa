/*
 * Organisation-scoped request bodies and reply items for the content and video lists; every field
 * is optional.
 */
package com.talnenia.connect.model.dashboard

data class ReqAllContent(var orgId: String? = null)

data class ReqAllVideos(var orgId: String? = null)

data class RespAllContent(val _id: String? = null, val name: String? = null)

data class RespAllVideos(val _id: String? = null, val title: String? = null, val url: String? = null, val thumbnail: String? = null)
