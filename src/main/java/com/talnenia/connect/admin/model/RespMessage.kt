/*
 * Response body holding one optional message string from the server.
 */
package com.talnenia.connect.admin.model

data class RespMessage(val messages: String? = null)
