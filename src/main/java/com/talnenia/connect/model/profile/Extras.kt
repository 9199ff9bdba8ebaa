/*
 * Mutable profile details, all nullable and defaulting to null.
 */
package com.talnenia.connect.model.profile

data class Extras(
    var name: String? = null,
    var address: String? = null,
    var avatar: String? = null,
    var city: String? = null,
    var fathersName: String? = null,
    var state: String? = null,
    var email: String? = null
)
