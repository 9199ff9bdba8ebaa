/*
 * Request and response bodies for the admin feedback calls. The first version sends and checks
 * feedback by orgId. The V2 pair fetches questions, each with an index, a type, its text and
 * answer options, and stores ResponsesItem answers that carry an index and a type. Every request
 * field is a var, so a body can be filled in after it is built.
 */
package com.talnenia.connect.admin.model.feedback

data class ReqAdminFeedback(var orgId: String? = null)

data class ReqCheckAdminFeedback(var orgId: String? = null)

data class ReqFetchAdminFeedbackV2(var orgId: String? = null)

data class ReqStoreFeedbackV2(var orgId: String? = null, var responses: List<ResponsesItem>? = null)

data class ResponsesItem(var index: Int? = null, var type: String? = null, var response: String? = null)

data class RespAdminFeedback(val messages: String? = null)

class RespCheckAdminFeedback

data class RespFetchAdminFeedbackV2(val questions: List<QuestionsItem?>? = null)

data class QuestionsItem(
    val index: Int? = null,
    val type: String? = null,
    val question: String? = null,
    val answer: List<String?>? = null
)

data class RespStoreFeeedbackV2(val messages: String? = null)
