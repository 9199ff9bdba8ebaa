/*
 * Callbacks for rows with two actions; every method defaults to doing nothing.
 */
package com.talnenia.connect.admin.utility

interface DualEventListeners {
    fun click(pos: Int, flag: Int) {}
    fun onEventOne(position: Int) {}
    fun onEventTwo(position: Int) {}
}
