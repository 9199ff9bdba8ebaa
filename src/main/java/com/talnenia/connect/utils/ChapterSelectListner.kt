/*
 * Declares a selection callback interface. All three methods have empty default bodies, so
 * implementers override only the ones they need.
 */
package com.talnenia.connect.utils

interface ChapterSelectListner {
    fun onChapterSelected(position: Int) {}

    fun itemClickListner(pos: Int, path: String, cls: String, subId: String, chapterId: String, chapId: String, chapName: String, subName: String, timer: String, scoreMultiplier: String, resultType: String, timeout: String, grader: String) {}

    fun scrollerListner(chapId: String) {}
}
