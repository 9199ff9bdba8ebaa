// Part of the stub server that stands in for the app's backend (see StubServer.kt): the student screens' endpoints.
package stubserver

import com.google.gson.JsonObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The inverse of com.talnenia.connect.zoom.CryptLib: a 16-char random prefix, AES-256/CBC under SHA-256(key)'s first 32 hex chars. */
fun zoomEncrypt(plain: String, key: String = "ZOOM_KEY_PLACEHOLDER"): String {
    val hexKey = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }.take(32)
    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(hexKey.toByteArray(), "AES"), IvParameterSpec(iv))
    val prefix = (1..16).map { ('a'..'z').random() }.joinToString("")
    return Base64.getEncoder().encodeToString(cipher.doFinal((prefix + plain).toByteArray()))
}

private fun notFound(what: String) = Reply(404, mapOf("message" to "$what not found"))

/** Org members a student can find: signed-in users and the store's other people. */
private fun members(c: Call) = (c.list("users") + c.list("people")).map { it.asJsonObject }.filter { it.str("orgId") == c.orgId }

/** The org's Zoom keys, for a meeting of one of the user's org's live classes. */
private fun zoomKeys(c: Call): Pair<String, String>? {
    val id = c.body.str("zoomMeetingId")
    if (c.ofOrg("liveClasses").none { it.str("zoomMeetingId") == id }) return null
    return c.ofOrg("zoomKeys").firstOrNull()?.let { it.str("apiKey")!! to it.str("apiSecret")!! }
}

fun viewsRoutes(s: StubServer) {
    s.route("POST", "content/all") { c -> c.ofOrg("contents") }
    s.route("POST", "content/videos") { c -> c.ofOrg("videos") }
    s.route("POST", "dashboard/details") { c -> c.ofOrg("dashboardDetails").firstOrNull() ?: JsonObject() }
    s.route("POST", "dashboard/events") { c -> c.ofOrg("events").sortedBy { it.str("date") }.map { mapOf("_id" to it.str("id"), "title" to it.str("title"), "date" to it.str("date")) } }
    s.route("POST", "cart") { c -> mapOf("items" to c.ofOrg("carts").filter { it.str("userId") == c.userId }) }
    s.route("POST", "liveclasses") { c -> mapOf("data" to c.ofOrg("liveClasses").sortedBy { it.str("startTime") }) }
    s.route("POST", "liveclasses/zoom-key") { c ->
        zoomKeys(c)?.let { (key, secret) -> mapOf("tokenA" to zoomEncrypt(key), "tokenS" to zoomEncrypt(secret)) } ?: notFound("Meeting")
    }
    s.route("POST", "liveclasses/zoom-tokens") { c ->
        zoomKeys(c)?.let { (key, secret) -> mapOf("data" to mapOf("tokenKey" to key, "tokenSecret" to secret)) } ?: notFound("Meeting")
    }
    s.route("GET", "marketplace/my-courses") { c -> mapOf("data" to mapOf("items" to c.ofOrg("purchases").filter { it.str("userId") == c.userId })) }
    s.route("GET", "marketplace/packages") { c ->
        val page = c.query["page"]?.toIntOrNull() ?: 1
        mapOf("data" to c.ofOrg("packages").drop((page - 1) * 10).take(10))
    }
    s.route("POST", "publicstore/products") { c ->
        mapOf("trendingProducts" to c.list("packages").map { it.asJsonObject }.filter { it.get("public")?.asBoolean == true }, "appCarousel" to c.list("carousel"))
    }
    s.route("POST", "feedback") { c ->
        c.list("feedbacks").add(c.body.deepCopy().apply { addProperty("userId", c.userId); addProperty("orgId", c.orgId) })
        mapOf("message" to "Thank you for your feedback")
    }
    s.route("POST", "users/search") { c ->
        val name = c.body.str("name").orEmpty().trim().lowercase()
        members(c).filter { it.str("name").orEmpty().lowercase().contains(name) }.map { mapOf("_id" to it.str("id"), "name" to it.str("name"), "email" to it.str("email")) }
    }
    s.route("POST", "users/follow") { c ->
        val to = c.body.str("to")
        val follows = c.list("follows")
        when {
            members(c).none { it.str("id") == to } -> notFound("User")
            follows.any { it.asJsonObject.str("from") == c.userId && it.asJsonObject.str("to") == to } -> mapOf("message" to "Already requested")
            else -> {
                follows.add(JsonObject().apply { addProperty("from", c.userId); addProperty("to", to); addProperty("orgId", c.orgId) })
                mapOf("message" to "Request sent")
            }
        }
    }
    s.route("GET", "quiz/{quizId}/questions") { c -> c.ofOrg("quizQuestions").filter { it.str("quizId") == c.params["quizId"] } }
}
