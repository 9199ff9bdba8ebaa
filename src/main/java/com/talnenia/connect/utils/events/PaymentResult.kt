/*
 * An event with a success flag. StudentHomeActivity opens the events screen whenever it receives
 * one.
 */
package com.talnenia.connect.utils.events

class PaymentResult(val success: Boolean)
