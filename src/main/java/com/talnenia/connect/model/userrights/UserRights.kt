/*
 * Rights request by organisation, platform and role; the reply lists rights as strings.
 */
package com.talnenia.connect.model.userrights

data class ReqUserRights(var orgId: String? = null, var platform: String? = null, var role: Int? = null)

data class RespUserRights(val rights: List<String>? = null)
