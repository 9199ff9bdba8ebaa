/*
 * Body and reply of fetchPkg; the reply's data defaults to an empty OrgIdData.
 */
package com.talnenia.crossselling.model.dashboard

data class RespOrgId(val data: OrgIdData = OrgIdData())

data class OrgIdData(val crossSellingAccess: Int? = null)

data class ReqOrgId(var size: String? = null)
