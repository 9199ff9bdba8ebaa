/*
 * One event row; id is non-null, while title, description and date may be null.
 */
package com.talnenia.connect.admin.model.event

data class RespViewEvents(
    val id: String = "",
    val title: String? = null,
    val description: String? = null,
    val date: String? = null
)
