/*
 * A user's profile with counts of answers, attempts and doubts. The organisations list may be
 * null.
 */
package com.talnenia.connect.data.model.user

import com.talnenia.connect.model.profile.Extras

class Profile(
    val name: String,
    val extras: Extras,
    val organisations: List<Organisation>?,
    val answers: Int,
    val attempts: Int,
    val doubts: Int
)

class Organisation(val id: String, val name: String?)
