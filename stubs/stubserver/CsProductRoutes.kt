// Part of the stub server that stands in for the app's backend (see StubServer.kt): the cross-selling product endpoints.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private val csPeriodDays = mapOf("today" to 1, "thisWeek" to 7, "thisMonth" to 30, "thisYear" to 365)

private fun Call.csProduct(id: String?) = list("csProducts").map { it.asJsonObject }.firstOrNull { it.str("objectID") == id }

/** The user's organisation's copy, found by its own id or by the catalog product's id. */
private fun Call.csCopy(pkgId: String?) = ofOrg("csImports").firstOrNull { it.str("id") == pkgId || it.str("packageId") == pkgId }

/** The pricing rule: the creator receives the price less the reseller's cut, to the paisa. */
private fun creatorShare(product: JsonObject, price: Double) =
    Math.round(price * (100 - (product.getAsJsonObject("settings")["reseller_cut"]?.asDouble ?: 0.0))) / 100.0

private fun Call.csToggleOrg(product: JsonObject?, key: String, on: Boolean) {
    val orgs = product?.getAsJsonArray(key) ?: return
    orgs.remove(JsonPrimitive(orgId))
    if (on) orgs.add(orgId)
}

private fun Call.csLogs(copy: JsonObject?) = list("csUpdateLogs").map { it.asJsonObject }.filter { copy != null && it.str("importId") == copy.str("id") }

fun csProductRoutes(s: StubServer) {
    s.route("GET", "admin/csm") { c ->
        if (c.query["orgId"] != c.orgId) return@route Reply(403, mapOf("message" to "Wrong organisation"))
        mapOf("userId" to c.ofOrg("csManagers").firstOrNull()?.let { mapOf("name" to it.str("name"), "phone" to it.str("phone")) })
    }
    s.route("GET", "crossselling/packages/{pkgId}") { c ->
        val copy = c.csCopy(c.params["pkgId"])
        val product = c.csProduct(if (copy?.str("id") == c.params["pkgId"]) copy?.str("packageId") else c.params["pkgId"])
            ?: return@route Reply(404, mapOf("message" to "No such course"))
        val data = product.deepCopy().apply {
            addProperty("id", c.params["pkgId"]); addProperty("imported", copy != null); addProperty("committed", copy?.get("committed")?.asBoolean == true)
            if (copy != null && copy.str("id") == c.params["pkgId"]) { addProperty("title", copy.str("title")); add("payable_cost", copy["payable_cost"]) }
        }
        mapOf("isImported" to (copy != null), "updateLogExists" to c.csLogs(copy).isNotEmpty(), "data" to data)
    }
    s.route("GET", "crossselling/packages/{pkgId}/content") { c ->
        val id = c.params["pkgId"]
        val product = c.csProduct(c.csCopy(id)?.takeIf { it.str("id") == id }?.str("packageId") ?: id) ?: return@route Reply(404, mapOf("message" to "No such course"))
        mapOf("data" to mapOf("summary" to product["summary"]))
    }
    s.route("POST", "crossselling/packages/{pkgId}/pricing") { c ->
        val id = c.params["pkgId"]
        val product = c.csProduct(c.csCopy(id)?.takeIf { it.str("id") == id }?.str("packageId") ?: id) ?: return@route Reply(404, mapOf("message" to "No such course"))
        mapOf("value" to creatorShare(product, c.body["price"]?.asDouble ?: 0.0))
    }
    s.route("POST", "crossselling/imports") { c ->
        val product = c.csProduct(c.body.str("packageId")) ?: return@route Reply(404, mapOf("message" to "No such course"))
        if (c.csCopy(product.str("objectID")) != null) return@route Reply(409, mapOf("message" to "Course already imported"))
        val updates = c.body.getAsJsonObject("updates") ?: JsonObject()
        val price = updates["pricing"]?.asDouble ?: product["payable_cost"].asDouble
        val copy = JsonObject().apply {
            addProperty("id", "imp" + (c.list("csImports").size() + 1)); addProperty("orgId", c.orgId); addProperty("packageId", product.str("objectID"))
            addProperty("title", updates.str("name") ?: product.str("title")); addProperty("payable_cost", price)
            addProperty("creatorShare", creatorShare(product, price)); addProperty("committed", false)
        }
        c.list("csImports").add(copy)
        c.csToggleOrg(product, "importedBy", true)
        mapOf("data" to mapOf("id" to copy.str("id")))
    }
    s.route("GET", "crossselling/imports") { c ->
        mapOf("data" to c.ofOrg("csImports").mapNotNull { copy ->
            val p = c.csProduct(copy.str("packageId")) ?: return@mapNotNull null
            mapOf("id" to copy.str("id"), "title" to copy.str("title"), "committed" to copy["committed"].asBoolean, "image_gallery" to p["image_gallery"],
                "orgDetails" to p["orgDetails"], "settings" to p["settings"], "min_price" to p["min_price"], "payable_cost" to copy["payable_cost"])
        })
    }
    for ((verb, on) in listOf("publish" to true, "unpublish" to false)) s.route("POST", "crossselling/packages/{pkgId}/$verb") { c ->
        val copy = c.csCopy(c.params["pkgId"]) ?: return@route Reply(404, mapOf("message" to "Import the course first"))
        copy.addProperty("committed", on)
        c.csToggleOrg(c.csProduct(copy.str("packageId")), "publishedBy", on)
        mapOf("committed" to on)
    }
    s.route("PUT", "crossselling/packages/{pkgId}") { c ->
        val copy = c.csCopy(c.params["pkgId"]) ?: return@route Reply(404, mapOf("message" to "Import the course first"))
        val price = c.body["payable_cost"]?.asDouble ?: copy["payable_cost"].asDouble
        copy.addProperty("title", c.body.str("title") ?: copy.str("title")); copy.addProperty("payable_cost", price)
        copy.addProperty("creatorShare", creatorShare(c.csProduct(copy.str("packageId"))!!, price))
        mapOf("id" to copy.str("id"))
    }
    s.route("GET", "crossselling/packages/{pkgId}/revenue") { c ->
        val copy = c.csCopy(c.params["pkgId"]) ?: return@route Reply(404, mapOf("message" to "Import the course first"))
        val days = csPeriodDays[c.query["filter"]] ?: return@route Reply(400, mapOf("message" to "Unknown period"))
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        mapOf("inventory" to c.list("csTransactions").map { it.asJsonObject }
            .filter { it.str("importId") == copy.str("id") && it["daysAgo"].asInt < days }.sortedBy { it["daysAgo"].asInt }
            .map { mapOf("name" to it.str("name"), "amount" to it["amount"].asDouble,
                "date" to iso.format(Date(System.currentTimeMillis() - it["daysAgo"].asInt * 86_400_000L))) })
    }
    s.route("GET", "crossselling/packages/{pkgId}/update-logs") { c ->
        mapOf("data" to c.csLogs(c.csCopy(c.params["pkgId"])).sortedByDescending { it.str("updatedAt") })
    }
    s.route("POST", "crossselling/packages/{pkgId}/update-logs/status") { c ->
        val status = c.body.str("status")
        if (status !in listOf("approved", "rejected")) return@route Reply(400, mapOf("message" to "Unknown status"))
        val log = c.csLogs(c.csCopy(c.params["pkgId"])).sortedByDescending { it.str("updatedAt") }.firstOrNull { it.str("status") == "pending" }
            ?: return@route Reply(404, mapOf("message" to "No pending update"))
        log.addProperty("status", status)
        mapOf("id" to log.str("id"), "status" to status)
    }
}
