/*
 * Feedback request whose fields, rating included, are nullable strings that Gson leaves out of the
 * body while null, plus a reply holding only a message.
 */
package com.talnenia.connect.model.feedback

data class ReqFeedback(
    var orgId: String? = null,
    var comment: String? = null,
    var feedbackType: String? = null,
    var feedbackableId: String? = null,
    var source: String? = null,
    var rating: String? = null,
    var resolution: String? = null
)

data class RespFeedback(val message: String? = null)
