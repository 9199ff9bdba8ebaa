/*
 * Shows a plain text screen titled "Settings", listing the extras it was started with.
 */
package com.talnenia.connect.ui.settings

import com.talnenia.connect.views.PlainTextActivity

class SettingsActivity : PlainTextActivity("Settings")
