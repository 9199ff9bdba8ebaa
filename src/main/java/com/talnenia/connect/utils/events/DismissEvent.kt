/*
 * An event that carries one integer flag to whoever receives it.
 */
package com.talnenia.connect.utils.events

class DismissEvent(val flag: Int)
