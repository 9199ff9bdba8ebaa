/*
 * Shows a plain text screen titled "My bookmarks", listing the extras it was started with.
 */
package com.talnenia.connect.ui.parent.profile.bookmarks

import com.talnenia.connect.views.PlainTextActivity

class BookmarksActivity : PlainTextActivity("My bookmarks")
