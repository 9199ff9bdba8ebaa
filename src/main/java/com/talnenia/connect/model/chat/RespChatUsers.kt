/*
 * A chat user entry with only an optional name.
 */
package com.talnenia.connect.model.chat

data class RespChatUsers(val name: String? = null)
