// Part of the stub server that stands in for the app's backend (see StubServer.kt): the cross-selling dashboard and search endpoints.
package stubserver

import com.google.gson.JsonObject

private val csTypes = mapOf("admission_fee" to "Admission Fee", "online_course" to "Online Course", "test_series" to "Test Series",
    "offline_product" to "Books", "webinar" to "Webinar")
private val csFacetTitles = mapOf("type" to "Type", "category" to "Category", "language" to "Language", "location" to "Location")

fun csDashRoutes(s: StubServer) {
    fun Call.products() = list("csProducts").map { it.asJsonObject }
    fun Call.strings(o: JsonObject?, key: String) = o?.getAsJsonArray(key)?.map { it.asString }
    fun Call.withStatus(p: JsonObject) = p.deepCopy().apply {
        addProperty("imported", strings(p, "importedBy").orEmpty().contains(orgId))
        addProperty("committed", strings(p, "publishedBy").orEmpty().contains(orgId))
    }
    s.route("POST", "crossselling/org") { c ->
        c.list("csAccess").map { it.asJsonObject }.firstOrNull { it.str("package") == c.query["package"] }
            ?.let { mapOf("data" to mapOf("crossSellingAccess" to it["crossSellingAccess"].asInt)) } ?: Reply(404, mapOf("message" to "Unknown package"))
    }
    s.route("POST", "crossselling/recommended") { c ->
        if (c.query["org_id"] != c.orgId) return@route Reply(403, mapOf("message" to "Wrong organisation"))
        val filters = c.body.getAsJsonObject("filters")
        val categories = c.strings(filters, "category")
        val orgLocations = c.ofOrg("csOrgLocations").mapNotNull { it.str("location") }
        val locations = c.strings(filters, "location")?.ifEmpty { orgLocations }
        val languages = c.strings(filters, "languages").orEmpty()
        val items = c.products().filter { p ->
            (categories.isNullOrEmpty() || p.str("category") in categories) && (locations == null || p.str("location") in locations) &&
                (languages.isEmpty() || p.str("language") in languages)
        }.take(c.query["count"]?.toIntOrNull() ?: 0).map { c.withStatus(it) }
        val revenue = listOfNotNull("category".takeIf { categories != null && items.isNotEmpty() },
            "location".takeIf { items.any { it.str("location") in orgLocations } })
        mapOf("isCategory" to (categories != null), "data" to items, "cs_revenue" to revenue.map { mapOf("type" to it) })
    }
    s.route("GET", "crossselling/landing") { c ->
        if (c.query["org_id"] != c.orgId) return@route Reply(403, mapOf("message" to "Wrong organisation"))
        val used = c.products().mapNotNull { it.str("category") }
        mapOf("carousel" to c.ofOrg("csCarousel"), "categories" to c.list("csCategories").filter { it.asJsonObject.str("id") in used })
    }
    s.route("POST", "crossselling/search") { c ->
        c.user ?: return@route noUser
        val text = c.body.str("query").orEmpty().trim()
        val filters = c.body.getAsJsonObject("filters")?.entrySet().orEmpty().map { (k, v) -> k to v.asJsonArray.map { it.asString } }
        mapOf("hits" to c.products().filter { p ->
            p.str("title").orEmpty().contains(text, true) && filters.all { (k, values) -> p.str(k) in values }
        })
    }
    s.route("GET", "crossselling/search/facets") { c ->
        c.user ?: return@route noUser
        val products = c.products()
        mapOf("facets" to csFacetTitles.keys.associateWith { k -> products.mapNotNull { it.str(k) }.groupingBy { it }.eachCount() },
            "titles" to csFacetTitles,
            "labels" to csTypes + c.list("csCategories").associate { it.asJsonObject.str("id")!! to it.asJsonObject.str("name")!! })
    }
}
