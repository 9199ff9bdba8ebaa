/*
 * Meeting key request by meeting id, and two reply shapes: a flat token pair and a pair nested
 * under data.
 */
package com.talnenia.connect.model.zoom

data class ReqZoomKey(var zoomMeetingId: String? = null)

data class RespZoomKey(val tokenA: String? = null, val tokenS: String? = null)

class RespZoomTokens(val data: Data? = null) {
    class Data(val tokenKey: String? = null, val tokenSecret: String? = null)
}
