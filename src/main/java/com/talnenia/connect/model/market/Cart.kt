/*
 * Cart request by organisation. Reply items are untyped, so Gson yields maps and primitives.
 */
package com.talnenia.connect.model.market

data class ReqFetchCart(var orgId: String? = null)

class RespFetchCart(val items: List<Any>? = null)
