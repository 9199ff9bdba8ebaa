/*
 * Follow request naming the organisation and the target user, and its reply.
 */
package com.talnenia.connect.model.follow

data class ReqFollowUser(var orgId: String? = null, var to: String? = null)

data class RespFollowuser(val message: String? = null)
