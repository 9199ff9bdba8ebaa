/*
 * Row click callbacks with empty defaults, so implementers override only what they use.
 */
package com.talnenia.connect.admin.utility

interface EventListeners {
    fun click(pos: Int) {}
    fun onItemClick(position: Int) {}
}
