/*
 * User search by name within an organisation, and each matching user.
 */
package com.talnenia.connect.model.friends

data class ReqUserList(var name: String? = null, var orgId: String? = null)

data class RespUserSearch(val _id: String? = null, val name: String? = null, val email: String? = null)
