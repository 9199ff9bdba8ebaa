/*
 * Edit-profile screen that only passes its heading to PlainTextActivity.
 */
package com.talnenia.connect.ui.parent.profile

import com.talnenia.connect.views.PlainTextActivity

class EditProfileActivity : PlainTextActivity("Edit profile")
