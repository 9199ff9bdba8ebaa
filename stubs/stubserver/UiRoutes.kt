// Part of the stub server that stands in for the app's backend (see StubServer.kt): the parent and student (ui) screens' endpoints.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

private fun json(vararg pairs: Pair<String, Any?>): JsonObject = Gson().toJsonTree(mapOf(*pairs)).asJsonObject

private fun JsonObject.objects(key: String) = getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()

private fun Call.own(key: String, id: String?) = list(key).map { it.asJsonObject }.firstOrNull { it.str("id") == id && it.str("userId") == userId }

/** One question of an attempt graded against its response: MCQ by option ids, NUMERIC by value, Passage per sub-question. */
private fun grade(q: JsonObject, r: JsonObject?): JsonObject {
    val picked = r?.getAsJsonArray("options")?.map { it.asString } ?: emptyList()
    val value = r?.str("value")
    val subs = q.objects("questions").mapIndexed { i, s ->
        val p = picked.getOrElse(i) { "" }
        json("body" to s.str("body"), "isVisit" to p.isNotEmpty(), "responses" to listOfNotNull(p.ifEmpty { null }), "isCorrect" to (p == s.str("answer")))
    }
    val passage = q.str("questionType") == "Passage"
    val visited = picked.any { it.isNotEmpty() } || !value.isNullOrBlank()
    val correct = visited && when (q.str("questionType")) {
        "NUMERIC" -> value == q.str("answer")
        "Passage" -> subs.filter { it["isVisit"].asBoolean }.all { it["isCorrect"].asBoolean }
        else -> picked.toSet() == q.objects("options").filter { it["correct"].asBoolean }.map { it.str("id") }.toSet()
    }
    return json(
        "id" to q.str("id"), "body" to q.str("body"), "solution" to q.str("solution"), "isLatex" to (q.str("isLatex") == "true"),
        "isCorrect" to correct, "marks" to if (correct) 4 else if (visited) -1 else 0, "options" to (q.getAsJsonArray("options") ?: JsonArray()),
        "responses" to if (passage) emptyList() else picked, "attmptedAnswer" to value, "isVisit" to (r != null),
        "responseTime" to (r?.get("responseTime")?.asInt ?: 0), "questionType" to q.str("questionType"), "questions" to subs,
        "subject" to q.str("subject"), "chapter" to q.str("chapter")
    )
}

fun uiRoutes(s: StubServer) {
    s.route("GET", "user/streak") { c ->
        json("days" to c.list("streaks").map { it.asJsonObject }.firstOrNull { it.str("userId") == c.userId }?.str("days"))
    }
    s.route("POST", "user/subjects") { c ->
        if (c.body.str("orgId") != c.orgId) Reply(403, json("message" to "Not a member of this organisation")) else c.ofOrg("subjects")
    }
    s.route("GET", "courses/{courseId}/subjects") { c -> c.ofOrg("subjects").filter { it.str("courseId") == c.params["courseId"] } }
    s.route("POST", "events") { c ->
        c.ofOrg("events").map { json("_id" to (it.str("_id") ?: it.str("id")), "title" to it.str("title"), "description" to it.str("description"), "date" to it.str("date")) }
    }
    s.route("POST", "doubts/answer") { c ->
        val doubt = c.ofOrg("doubts").firstOrNull { it.str("id") == c.body.str("doubtId") }
        val solution = c.body.str("solution")
        when {
            doubt == null -> Reply(404, json("message" to "Doubt not found"))
            solution.isNullOrBlank() -> Reply(400, json("message" to "Write a solution first"))
            else -> {
                c.list("answers").add(json("doubtId" to doubt.str("id"), "userId" to c.userId, "orgId" to c.orgId, "solution" to solution, "image" to c.body.str("image")))
                json("message" to "Your answer is posted")
            }
        }
    }
    s.route("POST", "practice/start") { c ->
        val questions = c.ofOrg("practiceQuestions").filter { it.str("subjectId") == c.body.str("subjectId") && it.str("questionType") == "MCQ" }
        val id = "pa" + (c.list("attempts").size() + 1)
        c.list("attempts").add(json("id" to id, "userId" to c.userId, "orgId" to c.orgId, "questionIds" to questions.map { it.str("id") }, "responses" to JsonArray()))
        json("attemptId" to id, "questions" to questions)
    }
    s.route("POST", "practice/response") { c ->
        val responses = c.own("attempts", c.body.str("practiceAttemptId"))?.getAsJsonArray("responses")
            ?: return@route Reply(404, json("message" to "Attempt not found"))
        responses.firstOrNull { it.asJsonObject.str("questionId") == c.body.str("questionId") }?.let { responses.remove(it) }
        responses.add(c.body)
        json("message" to "Response stored")
    }
    s.route("GET", "analysis/{attemptId}") { c ->
        val attempt = c.own("attempts", c.params["attemptId"]) ?: return@route Reply(404, json("message" to "Attempt not found"))
        val responses = attempt.objects("responses").associateBy { it.str("questionId") }
        val all = c.ofOrg("practiceQuestions").associateBy { it.str("id") }
        val graded = attempt.getAsJsonArray("questionIds").mapNotNull { all[it.asString] }.map { grade(it, responses[it.str("id")]) }
        fun count(g: List<JsonObject>, correct: Boolean) = g.count { it["isCorrect"].asBoolean == correct && it["marks"].asInt != 0 }
        json(
            "subjects" to graded.groupBy { it.str("subject") }.map { (name, g) ->
                json("subject" to name, "correct" to count(g, true), "incorrect" to count(g, false), "unattempted" to g.count { it["marks"].asInt == 0 })
            },
            "chapters" to graded.groupBy { it.str("chapter") }.map { (name, g) -> json("id" to name, "correct" to count(g, true), "inCorrect" to count(g, false)) },
            "questions" to graded
        )
    }
}
