/*
 * Quiz option callback with no default body, so every implementer must override click.
 */
package com.talnenia.connect.admin.utility

interface QuizEventListeners {
    fun click(optionId: String, state: Int, position: Int)
}
