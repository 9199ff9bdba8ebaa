/*
 * Shows a plain text screen titled "Course sections".
 */
package com.talnenia.marketplace.ui.accesscourse

import com.talnenia.connect.views.PlainTextActivity

class SectionsActivity : PlainTextActivity("Course sections")
