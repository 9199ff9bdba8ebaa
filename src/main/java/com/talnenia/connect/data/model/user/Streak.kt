/*
 * The streak reply; days arrives as a nullable string, not a number.
 */
package com.talnenia.connect.data.model.user

class Streak(val days: String?)
