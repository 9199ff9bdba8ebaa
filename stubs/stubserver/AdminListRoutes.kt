// Part of the stub server that stands in for the app's backend (see StubServer.kt): the admin lists and dialogs endpoints.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

private fun JsonObject.without(vararg keys: String) = deepCopy().also { o -> keys.forEach { o.remove(it) } }

private fun rangeOf(name: String, today: LocalDate = LocalDate.now()) = when (name) {
    "today" -> today to today
    "thisWeek" -> today.minusDays(6) to today
    "thisMonth" -> today.withDayOfMonth(1) to today
    "lastMonth" -> today.withDayOfMonth(1).minusMonths(1) to today.withDayOfMonth(1).minusDays(1)
    else -> LocalDate.MIN to today
}

fun adminListRoutes(s: StubServer) {
    s.route("GET", "admin/revenue/transactions") { c ->
        mapOf("transactions" to c.ofOrg("revenueTransactions").sortedByDescending { it.str("date") }.map { it.without("orgId") })
    }
    s.route("GET", "admin/fees/transactions") { c ->
        val (from, to) = rangeOf(c.query["dateRange"].orEmpty())
        mapOf("latestTransactions" to c.ofOrg("feeTransactions").map { t ->
            t.without("orgId", "daysAgo").also { it.addProperty("date", LocalDate.now().minusDays(t["daysAgo"].asLong).toString()) }
        }.filter { LocalDate.parse(it.str("date")) in from..to })
    }
    s.route("POST", "admin/batch/students") { c ->
        val batch = c.ofOrg("batches").firstOrNull { it.str("id") == c.body.str("batchId") }
        mapOf("users" to c.list("batchStudents").map { it.asJsonObject }.filter { batch != null && it["batchIds"].asJsonArray.any { id -> id.asString == batch.str("id") } }
            .map { mapOf("id" to it.str("id"), "users" to it.without("id", "batchIds")) })
    }
    s.route("GET", "admin/batches") { c -> c.ofOrg("batches").map { it.without("orgId") } }
    s.route("GET", "admin/courses") { c -> c.ofOrg("orgCourses").map { it.without("orgId") } }
    s.route("GET", "admin/events") { c -> c.ofOrg("events").map { it.without("orgId") } }
    s.route("DELETE", "admin/events/{id}") { c ->
        val event = c.ofOrg("events").firstOrNull { it.str("id") == c.params["id"] } ?: return@route Reply(404, mapOf("messages" to "No such event"))
        c.list("events").remove(event)
        mapOf("messages" to "Event deleted")
    }
    s.route("GET", "admin/complaints") { c -> c.ofOrg("complaints").map { it.without("orgId") } }
    s.route("POST", "admin/complaints/{id}/reply") { c ->
        val complaint = c.ofOrg("complaints").firstOrNull { it.str("id") == c.params["id"] } ?: return@route Reply(404, mapOf("messages" to "No such complaint"))
        val reply = JsonObject().apply { addProperty("body", c.body.str("reply")); addProperty("by", c.userId) }
        complaint.add("replies", JsonArray().apply { add(reply); addAll(complaint.getAsJsonArray("replies") ?: JsonArray()) })
        mapOf("messages" to "Reply sent")
    }
    s.route("GET", "admin/chat/users") { c ->
        c.ofOrg("users").filter { it.str("id") != c.userId }.map { mapOf("id" to it.str("id"), "name" to it.str("name")) }
    }
}
