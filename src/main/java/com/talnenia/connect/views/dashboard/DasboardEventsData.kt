/*
 * Holds one dashboard event's id, title and date, each of which is optional.
 */
package com.talnenia.connect.views.dashboard

data class DasboardEventsData(val _id: String? = null, val title: String? = null, val date: String? = null)
