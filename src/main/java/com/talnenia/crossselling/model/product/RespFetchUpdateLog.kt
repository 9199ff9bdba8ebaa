/*
 * Reply of fetchPkgUpdateLog: log entries with a time, a status and a list of changes. Each change
 * names its type, content type and section, with an optional url and title.
 */
package com.talnenia.crossselling.model.product

class RespFetchUpdateLog(val data: List<UpdateData>? = null)

class UpdateData {
    val updatedAt: String? = null
    val status: String? = null
    val updates: List<UpdatesItem>? = null
    var isExpanded: Boolean? = false
}

class UpdatesItem {
    val type: String? = null
    val contentType: String? = null
    val section: String? = null
    val extras: Extras? = null

    class Extras(val url: String? = null, val title: String? = null)
}
