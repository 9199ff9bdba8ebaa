/*
 * A named integer value; both fields are required.
 */
package com.talnenia.connect.data.model.user

class Performance(val name: String, val value: Int)
