// Part of the stub server that stands in for the app's backend (see StubServer.kt): the route list and session endpoints.
package stubserver

/** Every area's endpoints; each function registers its routes on the server. */
object Routes {
    val all: List<(StubServer) -> Unit> = listOf(::sessionRoutes, ::csProductRoutes, ::csDashRoutes, ::adminHomeRoutes, ::adminListRoutes, ::uiRoutes, ::viewsRoutes)
}

fun sessionRoutes(s: StubServer) {
    s.route("GET", "firebase/{node}") { c -> c.store.getAsJsonObject("firebase").get(c.params["node"]!!.removeSuffix(".json")) }
}
