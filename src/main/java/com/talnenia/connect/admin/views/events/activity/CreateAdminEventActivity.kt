/*
 * Screen titled Create event; all of its behaviour comes from PlainTextActivity.
 */
package com.talnenia.connect.admin.views.events.activity

import com.talnenia.connect.views.PlainTextActivity

class CreateAdminEventActivity : PlainTextActivity("Create event")
