/*
 * start() binds an HttpServer to the loopback address and runs it on a cached pool of daemon
 * threads, and stop() releases both. Each request passes through handle, which tests its path
 * against every route's regex. The first route whose method also matches handles it; a path with
 * no route gives 404, and a path served only for other methods gives 405. Handlers run while
 * holding the monitor of state, so requests are handled one at a time. An ApiError becomes its own
 * status and body, and any other exception becomes a 500. An empty reply goes out with no body.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * The stand-in for the mall's backend: a loopback HTTP server that answers the app's Retrofit
 * interfaces (IQuanolioApi and ISearchApi and IEventsApi on "v9/", ConsumerApi on "consumer/v9/")
 * from the in-memory [state], seeded from [seedPath].
 *
 * The caller is known by the session token AuthInterceptor sends ("Authorization: Bearer …",
 * from POST v9/sessions, sessions/email or sessions/facebook) or, for a guest without
 * credentials, by AppInfoInterceptor's X-Guest-Id; the mall by its X-Api-Key. Errors answer the
 * HTTP status and {"error": {…}} that ErrorResponse parses.
 *
 * Only the endpoints the interfaces declare are served, plus the URLs the answers themselves
 * hold: the "see all" lists (fetched through the @Url methods), images (/media) and web pages
 * (/pages), and the forgot-password page the app opens itself (/password).
 */
class QuanolioServer @JvmOverloads constructor(
    private val requestedPort: Int = DEFAULT_PORT,
    seedPath: String = DEFAULT_SEED,
) {
    val state: ServerState = ServerState.load(File(seedPath))

    private var http: HttpServer? = null
    private var executor: ExecutorService? = null
    private val images = mutableMapOf<String, ByteArray>()

    private val routes: List<Route> = quanolioRoutes() + consumerRoutes() + otherRoutes()

    /** The bound port (the requested one, or the one picked for port 0) once started. */
    val port: Int get() = http?.address?.port ?: requestedPort

    /** What R.string.QUANOLIO_BASE_URL must hold for the app to talk to this server. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): QuanolioServer {
        check(http == null) { "already started" }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        val pool = Executors.newCachedThreadPool { runnable -> Thread(runnable, "quanolio-server").apply { isDaemon = true } }
        server.executor = pool
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        http = server
        executor = pool
        return this
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
        executor = null
    }

    // ---------------------------------------------------------------- dispatch

    private class Route(val method: String, pattern: String, val handler: (Call) -> Reply) {
        val regex = Regex("^" + pattern.replace(Regex("\\{\\w+}"), "([^/]+)") + "$")
    }

    private class Reply(val status: Int, val body: ByteArray?, val contentType: String = JSON_TYPE) {
        companion object {
            fun json(body: JsonElement, status: Int = 200) = Reply(status, body.toString().toByteArray())
            /** Answers Single<Unit> calls: an empty object, which Gson reads as Unit. */
            fun unit() = json(JsonObject())
            /** Answers Completable calls: 200 with no body (HttpErrorInterceptor reports a 204). */
            fun empty() = Reply(200, null)
        }
    }

    /** One request: its path parameters, query, headers and body, and the server's own base URL. */
    inner class Call(private val exchange: HttpExchange, val params: List<String>) {
        val method: String = exchange.requestMethod
        val base: String = "http://${exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"}/"
        val body: ByteArray by lazy { exchange.requestBody.readBytes() }
        val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
        fun sessionToken(): String? = header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()

        /** The organization of the caller's mall (X-Api-Key). */
        fun organization(): JsonObject = state.organizationOf(state.mallOf(header("X-Api-Key")))
        fun contentType(): String = header("Content-Type").orEmpty()
        fun intParam(index: Int): Int = params[index].toIntOrNull() ?: throw ApiError.notFound("'${params[index]}'")

        fun json(): JsonElement = runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)) }
            .getOrElse { throw ApiError.badRequest("The body is not valid JSON.") }

        fun jsonObject(): JsonObject = json().takeIf { it.isJsonObject }?.asJsonObject
            ?: throw ApiError.badRequest("The body must be a JSON object.")

        fun jsonArray(): JsonArray = json().takeIf { it.isJsonArray }?.asJsonArray
            ?: throw ApiError.badRequest("The body must be a JSON array.")

        /**
         * The caller, when known: the session's guest, or the anonymous guest of X-Guest-Id. A
         * wrong session is a 401 (the app then signs out); a registered guest needs its session.
         */
        fun identify(strict: Boolean): GuestRecord? {
            val auth = header("Authorization")
            if (auth != null && auth.startsWith("Bearer ")) {
                return state.guestBySession(auth.removePrefix("Bearer ").trim())
                    ?: throw ApiError.unauthorized("INVALID-SESSION", "Your session has ended. Please sign in again.")
            }
            val id = header("X-Guest-Id")?.toIntOrNull() ?: return null
            val guest = state.guests[id]
            return when {
                guest == null -> if (strict) throw ApiError.unauthorized("UNKNOWN-GUEST", "Your profile no longer exists.") else null
                !guest.anonymous -> if (strict) throw ApiError.unauthorized("SESSION-REQUIRED", "Please sign in again.") else null
                else -> guest
            }
        }

        /** The caller; 401 when unknown. */
        fun guest(): GuestRecord = identify(strict = true)
            ?: throw ApiError.unauthorized("GUEST-REQUIRED", "Please restart the app.")

        /** The caller if known; content is then shown as that guest sees it. */
        fun viewer(): GuestRecord? = identify(strict = false)

        /** Shops whose posts the caller sees: X-Subscriptions (SubscriptionsInterceptor) or the guest's own. */
        fun followed(viewer: GuestRecord?): Set<Int> = header("X-Subscriptions")
            ?.split(",")?.mapNotNull { it.trim().toIntOrNull() }?.toSet()
            ?: viewer?.subscriptions.orEmpty()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val reply = try {
            val matching = routes.mapNotNull { route -> route.regex.matchEntire(path)?.let { route to it } }
            val (route, match) = matching.firstOrNull { it.first.method == exchange.requestMethod }
                ?: throw if (matching.isEmpty()) ApiError.notFound("$path")
                else ApiError(405, "METHOD-NOT-ALLOWED", "Not allowed", "${exchange.requestMethod} is not served on $path.")
            val call = Call(exchange, match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") })
            synchronized(state) { route.handler(call) }
        } catch (error: ApiError) {
            Reply.json(error.body(), error.status)
        } catch (error: Exception) {
            Reply.json(ApiError(500, "SERVER-ERROR", null, error.toString()).body(), 500)
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        val bytes = reply.body
        exchange.sendResponseHeaders(reply.status, if (bytes == null || bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes != null && bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun ok(body: JsonElement) = Reply.json(body)

    // ---------------------------------------------------------------- IQuanolioApi, ISearchApi, IEventsApi: baseUrl + "v9/"

    private fun quanolioRoutes(): List<Route> {
        val v = "/$VERSION"
        return listOf(
            Route("POST", "$v/guests/anonymous") { ok(state.guestJson(state.createAnonymousGuest(), it.base)) },
            Route("POST", "$v/guests") {
                val body = it.jsonObject()
                ok(state.guestJson(state.signUp(body.str("email"), body.str("password")), it.base))
            },
            Route("GET", "$v/guests/current") { ok(state.guestJson(it.guest(), it.base)) },
            Route("PATCH", "$v/guests/current") {
                ok(state.guestJson(state.updateGuestProperties(it.guest(), it.jsonObject()), it.base))
            },
            Route("DELETE", "$v/guests/current") { state.deleteGuest(it.guest()); Reply.empty() },
            Route("DELETE", "$v/sessions/current") {
                val token = it.sessionToken() ?: throw ApiError.unauthorized("NO-SESSION", "You are not signed in.")
                state.logout(token)
                Reply.empty()
            },
            // ADSessionRequest: {auth_token, id_token, refresh_token}.
            Route("POST", "$v/sessions") {
                val body = it.jsonObject()
                if (body.str("id_token").isNullOrBlank()) throw ApiError.badRequest("The directory's id_token is missing.")
                ok(jsonOf("token" to state.loginWithDirectory(body.str("id_token"))))
            },
            // EmailLoginBundle: {email, password, sms_code}.
            Route("POST", "$v/sessions/email") {
                val body = it.jsonObject()
                ok(jsonOf("token" to state.loginWithEmail(body.str("email"), body.str("password"), body.str("sms_code"), it.organization())))
            },
            // FacebookLoginBundle: {fbtoken, sms_code}.
            Route("POST", "$v/sessions/facebook") {
                val body = it.jsonObject()
                ok(jsonOf("token" to state.loginWithFacebook(body.str("fbtoken"), body.str("sms_code"), it.organization())))
            },
            // VerifyRequestInput: {email, password, phone, fbtoken}; answers {code, status, sent_to}.
            Route("POST", "$v/guests/verify") { ok(state.verifyGuest(it.jsonObject())) },
            Route("POST", "$v/mall_switch") {
                ok(state.switchMall(it.guest(), it.jsonObject().str("mall_id"), it.sessionToken(), it.base))
            },
            Route("POST", "$v/endpoints") {
                val body = it.jsonObject()
                state.addPushEndpoint(it.guest(), body.int("guest_id"), body.str("token"))
                Reply.unit()
            },
            // The malls of the group, the caller's first (OrganizationRepository keeps the first).
            Route("GET", "$v/organizations") { call ->
                val own = state.mallOf(call.header("X-Api-Key"))
                ok(toJson((listOf(own) + (state.malls - own)).map { state.organizationJson(state.organizationOf(it), call.base) }))
            },
            Route("GET", "$v/regions") {
                ok(toJson(state.regions.map { r ->
                    jsonOf("id" to r.int("id"), "name" to r.str("name"), "is_active" to r.bool("is_active"), "beacons" to r.get("beacons"))
                }))
            },
            Route("GET", "$v/shops") { call -> ok(toJson(state.shops.map { state.shopJson(it, call.base) })) },
            Route("GET", "$v/guests/{guest_id}/relationships/subscriptions") { call ->
                val guest = call.guest()
                if (call.intParam(0) != guest.id) throw ApiError.forbidden("These are another guest's shops.")
                ok(toJson(guest.subscriptions.mapNotNull(state::shop).map { state.shopJson(it, call.base) }))
            },
            Route("PUT", "$v/guests/{guest_id}/relationships/subscriptions") { call ->
                val guest = call.guest()
                if (call.intParam(0) != guest.id) throw ApiError.forbidden("These are another guest's shops.")
                val ids = call.jsonArray().map { e ->
                    e.takeIf { it.isJsonObject }?.asJsonObject?.int("id") ?: throw ApiError.badRequest("Send [{\"id\": shop id}, …].")
                }
                ok(toJson(state.setSubscriptions(guest, ids).map { state.shopJson(it, call.base) }))
            },
            // getPostHtml reads the raw document (Single<ResponseBody>).
            Route("GET", "$v/posts/{id}/html") {
                val post = state.post(it.intParam(0)) ?: throw ApiError.notFound("The post")
                Reply(200, post.str("html").orEmpty().toByteArray(), HTML_TYPE)
            },
            // The "see all" lists, whose full URLs come with the rows (see_all, see_all_extra).
            Route("GET", "$v/rows/{id}/items") { call ->
                val viewer = call.viewer()
                ok(state.rowList(call.intParam(0), false, viewer, call.followed(viewer), call.base))
            },
            Route("GET", "$v/rows/{id}/items/extra") { call ->
                val viewer = call.viewer()
                ok(state.rowList(call.intParam(0), true, viewer, call.followed(viewer), call.base))
            },
            Route("GET", "$v/search/{type}") { ok(state.search(it.params[0], it.query["query"].orEmpty(), it.base)) },
            Route("GET", "$v/search/{type}/related") { ok(state.searchRelated(it.params[0], it.query["query"].orEmpty(), it.base)) },
            Route("POST", "$v/events") { call ->
                call.viewer()
                call.jsonArray().forEach { e ->
                    state.events += e.takeIf { it.isJsonObject }?.asJsonObject ?: throw ApiError.badRequest("Each event must be an object.")
                }
                Reply.empty()
            },
        )
    }

    // ---------------------------------------------------------------- ConsumerApi: baseUrl + "consumer/v9/"

    private fun consumerRoutes(): List<Route> {
        val c = "/consumer/$VERSION"
        return listOf(
            Route("GET", "$c/action_triggers") { ok(state.actionTriggers(it.guest(), it.base)) },
            Route("GET", "$c/action_triggers/codes") { ok(state.actionTriggersWithCodes(it.guest(), it.base)) },
            Route("GET", "$c/redemptions/active") { ok(state.activeRedemptions(it.guest(), it.base)) },
            Route("POST", "$c/guest/email") {
                state.requestEmailChange(it.guest(), it.jsonObject().str("email"))
                Reply.unit()
            },
            Route("POST", "$c/guest/email/confirm") {
                val body = it.jsonObject()
                ok(state.guestJson(state.confirmEmailChange(it.guest(), body.str("email"), body.str("code")), it.base))
            },
            Route("POST", "$c/guest/categories") {
                state.followCategories(it.guest(), it.jsonObject().str("shop_categories"))
                Reply.unit()
            },
            Route("GET", "$c/competitions/{id}") {
                val competition = state.competition(it.intParam(0)) ?: throw ApiError.notFound("The competition")
                ok(state.competitionJson(competition, it.viewer(), it.base))
            },
            Route("POST", "$c/competitions/participations") {
                ok(state.guestJson(state.participate(it.guest(), it.jsonObject().int("id")), it.base))
            },
            Route("POST", "$c/activities/registrations") {
                ok(state.guestJson(state.signUpForActivity(it.guest(), it.jsonObject().int("id")), it.base))
            },
            Route("GET", "$c/demographics") { ok(state.demographics(it.guest())) },
            Route("PUT", "$c/demographics") { ok(state.setDemographics(it.guest(), it.jsonObject())) },
            Route("PATCH", "$c/demographics") { ok(state.updateDemographic(it.guest(), it.jsonObject(), it.base)) },
            Route("GET", "$c/games/{id}") {
                val game = state.game(it.intParam(0)) ?: throw ApiError.notFound("The game")
                ok(state.gameJson(game, it.viewer(), it.base))
            },
            Route("POST", "$c/games/{id}/attempts") { ok(state.startGame(it.guest(), it.intParam(0), it.base)) },
            Route("GET", "$c/rows") { call ->
                val location = call.query["location"]?.takeIf { it.isNotBlank() } ?: throw ApiError.badRequest("location is missing.")
                val context = call.query["id"]?.takeIf { it.isNotBlank() }?.let {
                    it.toIntOrNull() ?: throw ApiError.badRequest("id must be a number.")
                }
                val viewer = call.viewer()
                ok(state.rows(location, context, viewer, call.followed(viewer), call.base))
            },
            Route("GET", "$c/rows/content") { call ->
                val viewer = call.viewer()
                ok(state.rowsContent(call.query["ids"].orEmpty(), viewer, call.followed(viewer), call.base))
            },
            Route("GET", "$c/points/expiry") { ok(state.pointsExpiry(it.guest())) },
            Route("GET", "$c/tiers") { ok(state.tiersJson(it.guest(), it.base)) },
            Route("GET", "$c/opening_hours") { ok(state.openingHours()) },
            Route("POST", "$c/profile/archive") { state.requestArchive(it.guest()); Reply.empty() },
            Route("GET", "$c/profile/delete_text") { ok(jsonOf("consumer_delete_text" to state.profileDeleteText())) },
            Route("GET", "$c/receipts") { ok(state.receiptsJson(it.guest())) },
            Route("POST", "$c/receipts") { call ->
                val guest = call.guest()
                val parts = multipart(call)
                // Retrofit writes the String part through the Gson converter: a JSON string
                // holding the receipt's JSON.
                val data = parts["data"]?.let { part ->
                    runCatching { JsonParser.parseString(String(part.second, Charsets.UTF_8)) }.getOrNull()
                }?.let { if (it.isJsonPrimitive) runCatching { JsonParser.parseString(it.asString) }.getOrNull() else it }
                val image = parts["image"]
                ok(state.uploadReceipt(guest, data, image?.first, image?.second, call.base))
            },
            Route("POST", "$c/vouchers/redemptions") {
                ok(state.guestJson(state.useVoucher(it.guest(), it.jsonObject().str("id")), it.base))
            },
            Route("POST", "$c/consent") { ok(jsonOf("guest" to state.guestJson(state.consent(it.guest()), it.base))) },
            Route("POST", "$c/actions/sign_up") { ok(state.signUpAction(it.guest(), it.base)) },
            Route("POST", "$c/actions/qr_code") { ok(state.scanCode(it.guest(), it.jsonObject().str("code"), it.base)) },
            Route("POST", "$c/visits") { ok(state.visit(it.guest(), it.jsonObject().int("region_id"), it.base)) },
            Route("POST", "$c/actions/follow_shops") { call ->
                val ids = call.jsonObject().get("shop_ids")?.takeIf { it.isJsonArray }?.asJsonArray
                    ?.map { e -> runCatching { e.asInt }.getOrNull() ?: throw ApiError.badRequest("shop_ids must hold shop ids.") }
                    ?: throw ApiError.badRequest("Send {\"shop_ids\": [shop id, …]}.")
                ok(state.followShops(call.guest(), ids, call.base))
            },
            Route("GET", "$c/parking") { ok(state.parkingInfo(it.guest())) },
            Route("GET", "$c/rewards/{id}") {
                val reward = state.reward(it.intParam(0)) ?: throw ApiError.notFound("The reward")
                ok(state.rewardJson(reward, it.viewer(), it.base))
            },
            Route("POST", "$c/rewards/redemptions") {
                val id = it.jsonObject().int("id") ?: throw ApiError.badRequest("id is missing.")
                ok(state.guestJson(state.redeemReward(it.guest(), id), it.base))
            },
        )
    }

    // ---------------------------------------------------------------- media and pages the JSON links to

    private fun otherRoutes(): List<Route> = listOf(
        Route("GET", "/media/{name}") { call ->
            val name = call.params[0].removeSuffix(".png")
            Reply(200, images.getOrPut(name) { placeholderImage(name) }, "image/png")
        },
        Route("GET", "/pages/{name}") { call ->
            val page = state.pages[call.params[0]] ?: throw ApiError.notFound("The page")
            Reply(200, page.toByteArray(), HTML_TYPE)
        },
        // WebViewForgotPassword loads the base URL + "password".
        Route("GET", "/password") {
            Reply(200, (state.pages["password"] ?: throw ApiError.notFound("The page")).toByteArray(), HTML_TYPE)
        },
    )

    /** A plain image in one colour, the colour chosen by the name, so different images tell apart. */
    private fun placeholderImage(name: String): ByteArray {
        val image = BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB)
        val color = Color.getHSBColor((name.hashCode() and 0xffff) / 65535f, 0.45f, 0.85f)
        val graphics = image.createGraphics()
        graphics.color = color
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** The parts of a multipart/form-data body: name to (file name, content). */
    private fun multipart(call: Call): Map<String, Pair<String?, ByteArray>> {
        val boundary = call.contentType().split(";").map { it.trim() }.firstOrNull { it.startsWith("boundary=") }
            ?.removePrefix("boundary=")?.trim('"') ?: throw ApiError.badRequest("Send the receipt as multipart/form-data.")
        val body = call.body
        val delimiter = "--$boundary".toByteArray()
        val parts = mutableMapOf<String, Pair<String?, ByteArray>>()
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            var partStart = start + delimiter.size
            if (partStart + 1 < body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
            partStart += 2 // CRLF after the delimiter
            val next = indexOf(body, delimiter, partStart)
            if (next < 0) break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), partStart)
            if (headerEnd in 0 until next) {
                val headers = String(body, partStart, headerEnd - partStart, Charsets.UTF_8)
                val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) }.orEmpty()
                val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val contentEnd = maxOf(headerEnd + 4, next - 2) // CRLF before the next delimiter
                if (name != null) parts[name] = fileName to body.copyOfRange(headerEnd + 4, contentEnd)
            }
            start = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, target: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - target.size) {
            for (j in target.indices) if (data[i + j] != target[j]) continue@outer
            return i
        }
        return -1
    }

    companion object {
        const val DEFAULT_PORT = 8080
        const val DEFAULT_SEED = "stubs/server/seed.json"
        const val VERSION = ServerState.VERSION
        private const val JSON_TYPE = "application/json; charset=utf-8"
        private const val HTML_TYPE = "text/html; charset=utf-8"

        /** Starts the server on 127.0.0.1 (port and seed file may be given) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = QuanolioServer(args.getOrNull(0)?.toInt() ?: DEFAULT_PORT, args.getOrNull(1) ?: DEFAULT_SEED).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Quanolio stand-in backend on ${server.baseUrl} (seed: ${args.getOrNull(1) ?: DEFAULT_SEED})")
            Thread.currentThread().join()
        }
    }
}
