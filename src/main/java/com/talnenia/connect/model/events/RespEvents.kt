/*
 * An event item; all fields, date included, are optional strings.
 */
package com.talnenia.connect.model.events

data class RespEvents(val _id: String? = null, val title: String? = null, val description: String? = null, val date: String? = null)
