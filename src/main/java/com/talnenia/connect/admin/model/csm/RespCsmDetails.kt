/*
 * Response whose userId field is a nested record holding only a phone.
 */
package com.talnenia.connect.admin.model.csm

data class RespCsmDetails(val userId: User? = null) {
    data class User(val phone: String? = null)
}
