/*
 * Screen titled Leads; all of its behaviour comes from PlainTextActivity.
 */
package com.talnenia.connect.admin.views.leads.activity

import com.talnenia.connect.views.PlainTextActivity

class LeadsActivity : PlainTextActivity("Leads")
