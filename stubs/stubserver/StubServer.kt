// Stand-in for the app's REST backend, which cannot be had here: a small HTTP server on 127.0.0.1 whose every answer
// is computed from the request and an in-memory store seeded from stubs/stub-data.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder

class Reply(val code: Int, val body: Any? = null)

/** The answer of a route whose request's token names no user. */
val noUser = Reply(401, mapOf("message" to "Unauthorized"))

/** Thrown where a route reads the user of a request whose token names none; the server answers [noUser]. */
class NoUser : RuntimeException()

class Call(val request: RecordedRequest, val params: Map<String, String>, val store: JsonObject, val user: JsonObject?) {
    val query: Map<String, String> = request.requestUrl!!.let { u -> u.queryParameterNames().associateWith { u.queryParameter(it) ?: "" } }
    val body: JsonObject by lazy {
        val text = request.body.readUtf8()
        if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
    }
    val userId get() = (user ?: throw NoUser())["id"].asString
    val orgId get() = (user ?: throw NoUser())["orgId"].asString
    fun list(name: String): JsonArray = store.getAsJsonArray(name) ?: JsonArray().also { store.add(name, it) }
    fun ofOrg(name: String, org: String = orgId) = list(name).map { it.asJsonObject }.filter { it.str("orgId") == org }
}

fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

class StubServer(dataFile: File = File(System.getProperty("stub.data", "stubs/stub-data.json"))) {
    val store: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val routes = mutableListOf<Triple<String, List<String>, (Call) -> Any?>>()
    private val server = MockWebServer()
    private val gson = Gson()

    init { Routes.all.forEach { it(this) } }

    fun route(method: String, path: String, handler: (Call) -> Any?) { routes += Triple(method, path.trim('/').split('/'), handler) }

    fun user(key: String): JsonObject = store.getAsJsonArray("users").map { it.asJsonObject }.first { it.str("key") == key }

    val url get() = server.url("/").toString()
    val requestCount get() = server.requestCount

    fun start(): StubServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(store) { answer(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("api.base.url", url)
        System.setProperty("firebase.url", url + "firebase")
        return this
    }

    fun stop() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val segments = request.requestUrl!!.pathSegments().filter { it.isNotEmpty() }
        val token = (request.getHeader("Authorization") ?: request.getHeader("token") ?: "").removePrefix("Bearer ").trim()
        val user = store.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { token.isNotEmpty() && it.str("token") == token }
        for ((method, pattern, handler) in routes) {
            if (method != request.method || pattern.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            if (pattern.indices.all { i -> pattern[i] == segments[i] || pattern[i].startsWith("{") && params.put(pattern[i].trim('{', '}'), URLDecoder.decode(segments[i], "UTF-8")) == null }) {
                val result = try { handler(Call(request, params, store, user)) } catch (e: NoUser) { noUser } catch (e: Exception) { Reply(500, mapOf("message" to e.toString())) }
                val reply = result as? Reply ?: Reply(200, result)
                return MockResponse().setResponseCode(reply.code).setHeader("Content-Type", "application/json")
                    .setBody(if (reply.body is JsonElement) reply.body.toString() else gson.toJson(reply.body ?: emptyMap<String, Any>()))
            }
        }
        return MockResponse().setResponseCode(404).setBody("{\"message\":\"Not found\"}")
    }

    companion object {
        /** One server per JVM: the app reads its base URL once. */
        val shared: StubServer by lazy { StubServer().start() }
    }
}
