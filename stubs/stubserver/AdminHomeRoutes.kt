// Part of the stub server that stands in for the app's backend (see StubServer.kt): the admin home and dashboard endpoints.
package stubserver

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private fun daysFromToday(days: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    .format(Date(System.currentTimeMillis() + days * 86_400_000L))

private fun Call.isAdminOf(org: String?) = org == orgId && (user!!.getAsJsonObject("prefs")["user_role"]?.asInt ?: 1) >= 2

fun adminHomeRoutes(s: StubServer) {
    s.route("GET", "admin/dashboard/progress") { c ->
        val org = c.query["orgId"]
        if (!c.isAdminOf(org)) return@route Reply(403, mapOf("message" to "Forbidden"))
        val live = c.ofOrg("liveClassProviders").filter { it["enabled"].asBoolean }.map { it.str("provider") }
        mapOf("batches" to c.ofOrg("batches").isNotEmpty(),
            "students" to c.list("batchStudents").flatMap { it.asJsonObject.getAsJsonArray("organisations") }.map { it.asJsonObject }
                .any { it.str("orgId") == org && it["active"].asBoolean },
            "zoom" to ("zoom" in live), "jitsi" to ("jitsi" in live))
    }
    s.route("GET", "admin/tutor-fees") { c ->
        if (!c.isAdminOf(c.query["orgId"])) return@route Reply(403, mapOf("message" to "Forbidden"))
        c.ofOrg("tutorFees").filter { it.str("userId") == c.userId && it.str("paidOn") == null }.sortedBy { it["paymentInDays"].asInt }
            .map { mapOf("id" to it.str("id"), "amount" to it["amount"].asDouble,
                "reminderDate" to daysFromToday(it["reminderInDays"].asInt), "paymentDate" to daysFromToday(it["paymentInDays"].asInt)) }
    }
    s.route("POST", "admin/carousel") { c ->
        val role = c.body["role"]?.asInt ?: 1
        mapOf("data" to c.ofOrg("carousel").filter { b ->
            b.getAsJsonArray("roles").any { it.asInt == role } && b.str("platform").equals(c.body.str("platform"), true)
        })
    }
    s.route("POST", "admin/feedback/fetch") { c ->
        val answered = c.ofOrg("adminFeedbackAnswers", c.body.str("orgId") ?: c.orgId).isNotEmpty()
        mapOf("questions" to if (answered) emptyList() else c.list("adminFeedbackQuestions").toList())
    }
    s.route("POST", "admin/feedback/store") { c ->
        val responses = c.body.getAsJsonArray("responses")
        if (responses == null || responses.size() == 0) return@route Reply(400, mapOf("message" to "No responses"))
        c.list("adminFeedbackAnswers").add(JsonObject().apply {
            addProperty("orgId", c.body.str("orgId") ?: c.orgId); addProperty("userId", c.userId); add("responses", responses)
        })
        mapOf("messages" to "Thank you for your feedback")
    }
    s.route("GET", "user/profile") { c ->
        val u = c.user ?: return@route noUser
        mapOf("name" to u.str("name"), "extras" to (u.getAsJsonObject("extras") ?: JsonObject()),
            "organisations" to c.list("organisations").filter { it.asJsonObject.str("id") == c.orgId },
            "answers" to c.list("answers").count { it.asJsonObject.str("userId") == c.userId },
            "attempts" to c.list("attempts").count { it.asJsonObject.str("userId") == c.userId },
            "doubts" to c.list("doubts").count { it.asJsonObject.str("userId") == c.userId })
    }
}
