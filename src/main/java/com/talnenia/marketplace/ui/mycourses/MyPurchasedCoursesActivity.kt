/*
 * Shows a plain text screen titled "My courses".
 */
package com.talnenia.marketplace.ui.mycourses

import com.talnenia.connect.views.PlainTextActivity

class MyPurchasedCoursesActivity : PlainTextActivity("My courses")
