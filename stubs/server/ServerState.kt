/*
 * Keeps an in-memory mall backend in one object: the seed JSON supplies the mall's content, and
 * guest records, sessions, receipts, reward stock, activity sign-ups and game attempts are all
 * held in mutable maps and lists and changed as guests use it, so nothing is stored between runs.
 * Request handlers call the public methods, which check their input, change the guest records, and
 * answer Gson objects built by the *Json methods or throw ApiError. Guest ids come from one
 * counter and every other record id from a second counter. Date and expiry logic goes through the
 * replaceable clock and the seed's time zone. load reads a seed file and builds the state from it.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.random.Random

/**
 * Kinds of points entries (Action.action_type); 2 is the sign-up bonus and 4 the region check-in
 * the app looks for.
 */
object ActionType {
    const val CHECK_IN = 4
    const val SIGN_UP = 2
    const val QR_CODE = 3
    const val RECEIPT = 1
    const val PROFILE = 5
    const val FOLLOW_SHOPS = 6
}

class ActionRecord(
    val id: Int,
    val actionType: Int,
    val value: Int,
    val subjectId: Int?,
    val subjectName: String?,
    val subjectText: String,
    val createdAt: Instant,
)

class RedemptionRecord(val id: Int, val cost: Int, val description: String, val createdAt: Instant)

class VoucherRecord(
    val id: String,
    val name: String,
    val description: String,
    val type: String,
    val icon: String,
    val image: String,
    val time: String?,
    val location: String?,
    val expires: String?,
    val warning: String?,
)

/** A redeemed "user" reward waiting to be picked up at the desk. */
class ActiveRedemptionRecord(val id: Int, val rewardId: Int, val codeText: String, val createdAt: Instant)

class ReceiptRecord(
    val id: Int,
    val guestId: Int,
    val createdAt: Instant,
    val shop: String?,
    val total: Double?,
    val purchaseDate: String?,
    val imageName: String?,
    val imageSize: Int,
    val data: JsonElement?,
    var status: String,
    var points: Int,
)

class GameAttemptRecord(val id: Int, val gameId: Int, val guestId: Int, val createdAt: Instant)

class GuestRecord(val id: Int, var email: String?, var password: String?, val createdAt: Instant) {
    var shouldConsent = false
    var allowThirdPartyData = false
    var allowProfiling = false
    var profileImageUrl: String? = null
    val actions = mutableListOf<ActionRecord>()
    val redemptions = mutableListOf<RedemptionRecord>()
    val vouchers = mutableListOf<VoucherRecord>()
    val subscriptions = linkedSetOf<Int>()
    val demographics = linkedMapOf<String, String>()
    val categoryInterests = linkedSetOf<Int>()
    val competitions = linkedSetOf<Int>()
    val scannedCodes = linkedSetOf<String>()
    val activeRedemptions = mutableListOf<ActiveRedemptionRecord>()
    val paidTriggers = mutableSetOf<Int>()
    val pushTokens = linkedSetOf<String>()

    /** The verified phone number (after a login with the SMS code sent to it). */
    var phone: String? = null

    /** The number the last SMS code went to, and that code, until a login uses it. */
    var pendingSms: Pair<String, String>? = null

    /** The new address waiting for confirmation and the code "sent" to it. */
    var pendingEmail: Pair<String, String>? = null

    /** A guest without credentials (created by guests/anonymous). */
    val anonymous: Boolean get() = email == null
    val earned: Int get() = actions.sumOf { it.value }
    val spent: Int get() = redemptions.sumOf { it.cost }
    val balance: Int get() = earned - spent
    val firstName: String? get() = demographics["first_name"]
}

/**
 * The stand-in backend's data: the mall's content from the seed file plus everything guests do
 * (sign-ups, sessions, points, redemptions, receipts, events). Every method is called under the
 * server's lock; failures are thrown as ApiError.
 */
class ServerState(private val seed: JsonObject, var clock: Clock = Clock.systemUTC()) {

    val organization: JsonObject = seed.getAsJsonObject("organization")
    val pages: Map<String, String> =
        seed.getAsJsonObject("pages")?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
    val zone: ZoneId = ZoneId.of(seed.str("time_zone") ?: "UTC")
    private val pointExpiryMonths = seed.int("point_expiry_months") ?: 12
    private val signUpPoints = seed.int("sign_up_points") ?: 0
    private val receiptReviewAbove = seed.int("receipt_review_above") ?: Int.MAX_VALUE

    val categories = seed.objects("categories")
    val shops = seed.objects("shops")
    val posts = seed.objects("posts")
    val rewards = seed.objects("rewards")
    val competitions = seed.objects("competitions")
    val games = seed.objects("games")
    val activities = seed.objects("activities")
    val movies = seed.objects("movies")
    val regions = seed.objects("regions")
    val demographicFields = seed.objects("demographics")
    val triggers = seed.objects("action_triggers")
    val tiers = seed.objects("tiers").sortedBy { it.int("min_points") ?: 0 }
    val rows = seed.objects("rows")

    val rewardStock: MutableMap<Int, Int> = rewards.associate { it.int("id")!! to (it.int("stock") ?: 0) }.toMutableMap()
    /** Activity id to the guests signed up for it (seeded: attendee_ids). */
    val activitySignUps: MutableMap<Int, MutableSet<Int>> =
        activities.associate { it.int("id")!! to it.ints("attendee_ids").toMutableSet() }.toMutableMap()

    /**
     * The malls of the group, each known by its X-Api-Key; the first is the seed's own
     * organization, the others override some of its fields.
     */
    val malls: List<JsonObject> = seed.objects("malls")

    private val parking: JsonObject = seed.getAsJsonObject("parking") ?: JsonObject()

    /** The cars in the car park: plate to the time they entered. */
    val parkedCars: MutableMap<String, Instant> = parking.objects("cars").associate {
        plateKey(it.str("license_plate")!!) to clock.instant().minus((it.int("parked_minutes") ?: 0).toLong(), ChronoUnit.MINUTES)
    }.toMutableMap()

    /** The SMS messages "sent": number to code (no SMS can be sent from here). */
    val smsOutbox = mutableListOf<Pair<String, String>>()

    val guests = linkedMapOf<Int, GuestRecord>()
    /** Session token to guest id. */
    val sessions = linkedMapOf<String, Int>()
    /** Deleted guests whose session is still open: it names them until the app ends it (it signs out at once). */
    private val deleted = mutableMapOf<Int, GuestRecord>()
    val receipts = mutableListOf<ReceiptRecord>()
    val events = mutableListOf<JsonObject>()
    val archiveRequests = mutableListOf<Int>()
    val gameAttempts = mutableListOf<GameAttemptRecord>()

    private var nextGuestId = 1
    private var nextId = 1

    init {
        seed.objects("guests").forEach(::seedGuest)
    }

    private fun now(): Instant = clock.instant().truncatedTo(ChronoUnit.SECONDS)
    private fun today(): LocalDate = LocalDate.now(clock.withZone(zone))
    private fun newId() = nextId++
    private fun iso(instant: Instant) = DateTimeFormatter.ISO_INSTANT.format(instant)

    private fun seedGuest(json: JsonObject) {
        val id = json.int("id") ?: nextGuestId
        val guest = GuestRecord(id, json.str("email"), json.str("password"),
            json.str("created_at")?.let(Instant::parse) ?: now())
        guest.shouldConsent = json.bool("should_consent")
        guest.allowThirdPartyData = json.bool("allow_third_party_data")
        guest.allowProfiling = json.bool("allow_profiling")
        guest.profileImageUrl = json.str("profile_image_url")
        guest.phone = json.str("phone")
        guest.scannedCodes += json.strings("scanned_codes")
        guest.subscriptions += json.ints("subscriptions")
        json.getAsJsonObject("demographics")?.entrySet()?.forEach { guest.demographics[it.key] = it.value.asString }
        json.objects("actions").forEach {
            guest.actions += ActionRecord(newId(), it.int("action_type")!!, it.int("value")!!, it.int("subject_id"),
                it.str("subject_name"), it.str("subject_text").orEmpty(), Instant.parse(it.str("created_at")))
        }
        json.objects("vouchers").forEach { guest.vouchers += voucherOf(it) }
        guests[id] = guest
        nextGuestId = maxOf(nextGuestId, id + 1)
    }

    private fun voucherOf(json: JsonObject) = VoucherRecord(
        json.str("id")!!, json.str("name").orEmpty(), json.str("description").orEmpty(), json.str("type").orEmpty(),
        json.str("icon") ?: "gift", json.str("image").orEmpty(), json.str("time"), json.str("location"),
        json.str("expires"), json.str("warning"),
    )

    // ---------------------------------------------------------------- guests and sessions

    fun guestByEmail(email: String): GuestRecord? = guests.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    fun guestBySession(token: String): GuestRecord? = sessions[token]?.let { guests[it] ?: deleted[it] }

    fun createAnonymousGuest(): GuestRecord {
        val guest = GuestRecord(nextGuestId++, null, null, now())
        guests[guest.id] = guest
        return guest
    }

    /**
     * Registers a new guest with email and password. The caller's anonymous guest stays as it is:
     * the app signs in afterwards and carries its followed shops over itself.
     */
    fun signUp(email: String?, password: String?): GuestRecord {
        val errors = linkedMapOf<String, List<String>>()
        val mail = email?.trim().orEmpty()
        if (!EMAIL.matches(mail)) errors["email"] = listOf("invalid")
        else if (guestByEmail(mail) != null) errors["email"] = listOf("taken")
        if ((password?.length ?: 0) < 8) errors["password"] = listOf("too_short")
        if (errors.isNotEmpty()) {
            val message = if (errors["email"] == listOf("taken")) "An account with this e-mail already exists."
            else "Please check your e-mail and password (at least 8 characters)."
            throw ApiError.validation(errors, message)
        }
        val guest = createAnonymousGuest()
        guest.email = mail
        guest.password = password
        guest.shouldConsent = true
        return guest
    }

    /** The guest of an e-mail and password; 401 when they don't match. */
    private fun byCredentials(email: String?, password: String?): GuestRecord {
        val guest = email?.let(::guestByEmail)
        if (guest?.password == null || guest.password != password) {
            throw ApiError.unauthorized("INVALID-CREDENTIALS", "The e-mail or the password is wrong.")
        }
        return guest
    }

    /**
     * The guest of a Facebook access token. No token can be checked with Facebook from here: a
     * token the seed lists (facebook_accounts) stands for that account, whose guest is registered
     * on first use; any other token is refused.
     */
    private fun byFacebookToken(token: String?): GuestRecord {
        val account = seed.objects("facebook_accounts").firstOrNull { !token.isNullOrBlank() && it.str("token") == token }
            ?: throw ApiError.unauthorized("INVALID-FACEBOOK-TOKEN", "Facebook could not confirm your account. Please try again.")
        val email = account.str("email")!!
        return guestByEmail(email) ?: createAnonymousGuest().apply {
            this.email = email
            shouldConsent = true
            account.str("first_name")?.let { demographics["first_name"] = it }
        }
    }

    /**
     * guests/verify: checks the credentials (e-mail and password, or a Facebook token) and sends an
     * SMS code to the given phone number, else to the guest's verified one. Without either it is a
     * 422 {phone: [missing]}, and the app asks for a number. Answers where the code went.
     */
    fun verifyGuest(input: JsonObject): JsonObject {
        val token = input.str("fbtoken")
        val guest = if (token != null) byFacebookToken(token) else byCredentials(input.str("email"), input.str("password"))
        val given = input.str("phone")?.takeIf { it.isNotBlank() }
        val number = given?.let { phoneOf(it, guest) } ?: guest.phone
            ?: throw ApiError.validation(mapOf("phone" to listOf("missing")), "Add your phone number to receive the code.")
        val code = if (DEBUG_NUMBER.matches(number)) number.takeLast(SMS_CODE_DIGITS) else "%04d".format(Random.nextInt(10000))
        guest.pendingSms = number to code
        smsOutbox += number to code
        println("[sms] to $number: your code is $code")
        return jsonOf("code" to 200, "status" to "sent", "sent_to" to number.takeLast(SENT_TO_DIGITS))
    }

    /** The number in its plain form (+ and digits); 422 when it is no number or another guest's. */
    private fun phoneOf(raw: String, guest: GuestRecord): String {
        val number = raw.replace(Regex("[\\s().-]"), "")
        if (!PHONE.matches(number)) throw ApiError.validation(mapOf("phone" to listOf("invalid")), "This phone number is not valid.")
        if (guests.values.any { it !== guest && it.phone == number }) {
            throw ApiError.validation(mapOf("phone" to listOf("taken")), "This phone number belongs to another account.")
        }
        return number
    }

    /**
     * Where the mall requires phone verification, a login needs the code last sent by
     * guests/verify; using it makes its number the guest's verified one. Elsewhere the code is
     * not looked at (the app sends "").
     */
    private fun checkSmsCode(guest: GuestRecord, smsCode: String?, organization: JsonObject) {
        if (!organization.bool("require_phone_verification")) return
        val pending = guest.pendingSms
            ?: if (guest.phone == null) throw ApiError.validation(mapOf("phone" to listOf("missing")), "Add your phone number to receive the code.")
            else throw ApiError.validation(mapOf("sms_code" to listOf("not_sent")), "Ask for a code first.")
        if (smsCode.isNullOrBlank()) throw ApiError.validation(mapOf("sms_code" to listOf("missing")), "Enter the code we sent to your phone.")
        if (smsCode.trim() != pending.second) throw ApiError.validation(mapOf("sms_code" to listOf("invalid")), "The code is not correct.")
        guest.phone = pending.first
        guest.pendingSms = null
    }

    /** sessions/email: answers a new session token. */
    fun loginWithEmail(email: String?, password: String?, smsCode: String?, organization: JsonObject): String {
        val guest = byCredentials(email, password)
        checkSmsCode(guest, smsCode, organization)
        return openSession(guest)
    }

    /** sessions/facebook: answers a new session token. */
    fun loginWithFacebook(token: String?, smsCode: String?, organization: JsonObject): String {
        val guest = byFacebookToken(token)
        checkSmsCode(guest, smsCode, organization)
        return openSession(guest)
    }

    /** Active Directory login: the id token must belong to a known account. */
    fun loginWithDirectory(idToken: String?): String {
        val email = seed.objects("ad_accounts").firstOrNull { it.str("id_token") == idToken }?.str("email")
        val guest = email?.let(::guestByEmail)
            ?: throw ApiError.unauthorized("INVALID-CREDENTIALS", "This account is not known to the mall.")
        return openSession(guest)
    }

    private fun openSession(guest: GuestRecord): String {
        val token = UUID.randomUUID().toString()
        sessions[token] = guest.id
        return token
    }

    /** Ends the session; a session that has already ended stays ended (the app signs out after a 401 too). */
    fun logout(token: String) {
        sessions.remove(token)
    }

    fun deleteGuest(guest: GuestRecord) {
        guests.remove(guest.id)
        deleted[guest.id] = guest
        activitySignUps.values.forEach { it.remove(guest.id) }
    }

    fun updateGuestProperties(guest: GuestRecord, properties: JsonObject): GuestRecord {
        val unknown = properties.keySet().filter { it !in listOf("allow_third_party_data", "allow_profiling") }
        if (unknown.isNotEmpty()) throw ApiError.validation(unknown.associateWith { listOf("unknown") }, "Unknown setting.")
        properties.get("allow_third_party_data")?.let { guest.allowThirdPartyData = it.asBoolean }
        properties.get("allow_profiling")?.let { guest.allowProfiling = it.asBoolean }
        return guest
    }

    fun consent(guest: GuestRecord): GuestRecord = guest.apply { shouldConsent = false }

    fun requestEmailChange(guest: GuestRecord, email: String?): String {
        requireRegistered(guest)
        val mail = email?.trim().orEmpty()
        if (!EMAIL.matches(mail)) throw ApiError.validation(mapOf("email" to listOf("invalid")), "This e-mail address is not valid.")
        val owner = guestByEmail(mail)
        if (owner != null) throw ApiError.validation(mapOf("email" to listOf("taken")), "This e-mail address is already in use.")
        val code = (100000 + Random.nextInt(900000)).toString()
        guest.pendingEmail = mail to code
        return code
    }

    fun confirmEmailChange(guest: GuestRecord, email: String?, code: String?): GuestRecord {
        val pending = guest.pendingEmail
        if (pending == null || !pending.first.equals(email?.trim(), ignoreCase = true)) {
            throw ApiError.validation(mapOf("email" to listOf("not_requested")), "Ask for a code for this address first.")
        }
        // ChangeEmailPresenter takes a 400 for a wrong code and asks for it again.
        if (pending.second != code?.trim()) throw ApiError(400, "INVALID-CODE", "Wrong code", "The code is not correct.", mapOf("code" to listOf("invalid")))
        guest.email = pending.first
        guest.pendingEmail = null
        return guest
    }

    fun addPushEndpoint(guest: GuestRecord, guestId: Int?, token: String?) {
        if (guestId != guest.id) throw ApiError.forbidden("The endpoint belongs to another guest.")
        if (token.isNullOrBlank()) throw ApiError.validation(mapOf("token" to listOf("required")), "The push token is missing.")
        guest.pushTokens += token
    }

    fun requestArchive(guest: GuestRecord) {
        requireRegistered(guest)
        archiveRequests += guest.id
    }

    fun requireRegistered(guest: GuestRecord) {
        if (guest.anonymous) throw ApiError.unauthorized("SIGN-IN-REQUIRED", "Sign in to use this feature.")
    }

    // ---------------------------------------------------------------- points

    /**
     * A number of points in plain words, for the texts the app shows as they come; only the fields
     * it passes through replacePointPlaceholders (outcome texts, rewards' info and error message,
     * games' messages, error bodies) carry [POINTS=n].
     */
    private fun pointsText(amount: Int) = if (amount == 1) "1 point" else "$amount points"

    private fun earn(guest: GuestRecord, type: Int, value: Int, subjectId: Int?, subjectName: String?, text: String) {
        guest.actions += ActionRecord(newId(), type, value, subjectId, subjectName, text, now())
    }

    private fun spend(guest: GuestRecord, cost: Int, description: String, notEnough: String) {
        if (cost > guest.balance) {
            throw ApiError.unprocessable("NOT-ENOUGH-POINTS", "Not enough points",
                "$notEnough You need ${cost - guest.balance} [POINTS=${cost - guest.balance}] more.")
        }
        guest.redemptions += RedemptionRecord(newId(), cost, description, now())
    }

    fun tierOf(guest: GuestRecord): JsonObject? = tiers.lastOrNull { (it.int("min_points") ?: 0) <= guest.earned }

    /** Points still to spend, grouped by the day they expire; the oldest points are spent first. */
    fun pointsExpiry(guest: GuestRecord): JsonArray {
        var spent = guest.spent
        val byDay = sortedMapOf<LocalDate, Int>()
        guest.actions.filter { it.value > 0 }.sortedBy { it.createdAt }.forEach { action ->
            val left = action.value - minOf(spent, action.value)
            spent -= action.value - left
            val expires = action.createdAt.atZone(zone).toLocalDate().plusMonths(pointExpiryMonths.toLong())
            if (left > 0 && !expires.isBefore(today())) byDay.merge(expires, left, Int::plus)
        }
        val format = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        return toJson(byDay.map { (day, amount) ->
            jsonOf("amount" to amount, "text" to "${pointsText(amount)} expire on ${day.format(format)}")
        }).asJsonArray
    }

    // ---------------------------------------------------------------- JSON of guest data

    fun guestJson(guest: GuestRecord, base: String): JsonObject = jsonOf(
        "id" to guest.id,
        "email" to guest.email,
        "first_name" to guest.firstName,
        "should_consent" to guest.shouldConsent,
        "allow_third_party_data" to guest.allowThirdPartyData,
        "allow_profiling" to guest.allowProfiling,
        "balance" to guest.balance,
        "tier" to tierOf(guest)?.let { jsonOf("id" to it.int("id"), "name" to it.str("name"), "icon" to it.str("icon")) },
        "actions" to guest.actions.sortedByDescending { it.createdAt }.map {
            jsonOf("id" to it.id, "action_type" to it.actionType, "value" to it.value, "subject_id" to it.subjectId,
                "subject_name" to it.subjectName, "subject_text" to it.subjectText, "created_at" to iso(it.createdAt))
        },
        "redemptions" to guest.redemptions.sortedByDescending { it.createdAt }.map {
            jsonOf("id" to it.id, "cost" to it.cost, "description" to it.description, "created_at" to iso(it.createdAt))
        },
        "vouchers" to guest.vouchers.map {
            jsonOf("id" to it.id, "name" to it.name, "description" to it.description, "type" to it.type, "icon" to it.icon,
                "image" to media(base, it.image), "time" to it.time, "location" to it.location, "expires" to it.expires,
                "warning" to it.warning)
        },
        "profile_image_url" to guest.profileImageUrl,
        // A guest of the directory (AD B2C) has a shadow profile here; one of the older e-mail
        // sign-in has none, and the app offers to upgrade it (DSCUpgradeProfileStrategy).
        "shadow_profile" to seed.objects("ad_accounts").any { it.str("email").equals(guest.email, ignoreCase = true) },
    )

    /** An image of the seed as the app's Media: its sizes all point at the server's /media path. */
    fun media(base: String, name: String?): JsonObject? = name?.takeIf { it.isNotBlank() }?.let {
        val url = "${base}media/$it.png"
        jsonOf("urls" to jsonOf("original" to url, "large" to url, "mobile" to url, "thumbnail" to url),
            "width" to 640, "height" to 360)
    }

    private fun absolute(base: String, url: String?): String? =
        if (url != null && url.startsWith("/")) base.trimEnd('/') + url else url

    /** The mall of an X-Api-Key: the one listed with that key, else the first (the seed's own). */
    fun mallOf(apiKey: String?): JsonObject? = malls.firstOrNull { it.str("api_key") == apiKey } ?: malls.firstOrNull()

    /** The seed's organization with the mall's own fields over it. */
    fun organizationOf(mall: JsonObject?): JsonObject = organization.deepCopy().apply {
        mall?.getAsJsonObject("organization")?.entrySet()?.forEach { add(it.key, it.value.deepCopy()) }
    }

    fun organizationJson(organization: JsonObject, base: String): JsonObject = organization.deepCopy().apply {
        listOf("consent_url", "tos_url", "url", "map_url", "parking_url").forEach { key ->
            str(key)?.let { addProperty(key, absolute(base, it)) }
        }
        getAsJsonObject("consent_dialog")?.objects("url_buttons")?.forEach { button ->
            button.addProperty("url", absolute(base, button.str("url")))
        }
    }

    /**
     * Moves the caller to another mall of the group: answers that mall's key and organization, the
     * guest with the shops they follow and, for a registered guest, a new session (the one of the
     * request ends).
     */
    fun switchMall(guest: GuestRecord, mallId: String?, token: String?, base: String): JsonObject {
        if (mallId.isNullOrBlank()) throw ApiError.validation(mapOf("mall_id" to listOf("required")), "Choose a mall.")
        val mall = malls.firstOrNull { it.str("id") == mallId } ?: throw ApiError.notFound("The mall")
        val session = if (guest.anonymous) null else {
            token?.let { sessions.remove(it) }
            openSession(guest)
        }
        return jsonOf(
            "key" to jsonOf("secret" to mall.str("api_key")),
            "organization" to organizationJson(organizationOf(mall), base),
            "guest" to guestJson(guest, base),
            "subscriptions" to guest.subscriptions.toList(),
            "session" to session?.let { jsonOf("token" to it) },
        )
    }

    fun openingHours(): JsonElement = seed.get("opening_hours") ?: JsonArray()

    fun profileDeleteText(): String = seed.str("profile_delete_text").orEmpty()

    // ---------------------------------------------------------------- shops

    fun shop(id: Int) = shops.firstOrNull { it.int("id") == id }

    fun shopJson(shop: JsonObject, base: String): JsonObject = jsonOf(
        "id" to shop.int("id"),
        "name" to shop.str("name"),
        "image" to media(base, shop.str("image")),
        "logo" to media(base, shop.str("logo")),
        "directions" to media(base, shop.str("directions")),
        "shopcategories" to shop.ints("category_ids").mapNotNull { id -> categories.firstOrNull { it.int("id") == id } }
            .map { jsonOf("id" to it.int("id"), "name" to it.str("name")) },
        "hours_json" to shop.str("hours_json"),
        "hours_plain" to shop.str("hours_plain"),
        "phone" to shop.str("phone"),
        "homepage" to absolute(base, shop.str("homepage")),
        "email" to shop.str("email"),
        "facebook" to shop.str("facebook"),
        "location_id" to shop.str("location_id"),
        "description" to shop.str("description"),
        "active" to shop.bool("active", true),
    )

    /** Replaces the shops the guest follows (the points for following come with actions/follow_shops). */
    fun setSubscriptions(guest: GuestRecord, shopIds: List<Int>): List<JsonObject> {
        val unknown = shopIds.filter { shop(it) == null }
        if (unknown.isNotEmpty()) {
            throw ApiError.validation(mapOf("shops" to unknown.map { "unknown:$it" }), "Some shops do not exist.")
        }
        guest.subscriptions.clear()
        guest.subscriptions += shopIds
        return guest.subscriptions.mapNotNull(::shop)
    }

    fun followCategories(guest: GuestRecord, categoryIds: String?) {
        val ids = categoryIds.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val bad = ids.filter { id -> categories.none { it.int("id").toString() == id } }
        if (bad.isNotEmpty()) throw ApiError.validation(mapOf("shop_categories" to bad.map { "unknown:$it" }), "Unknown category.")
        guest.categoryInterests += ids.map { it.toInt() }
    }

    // ---------------------------------------------------------------- content items

    fun reward(id: Int) = rewards.firstOrNull { it.int("id") == id }
    fun competition(id: Int) = competitions.firstOrNull { it.int("id") == id }
    fun game(id: Int) = games.firstOrNull { it.int("id") == id }
    fun activity(id: Int) = activities.firstOrNull { it.int("id") == id }
    fun movie(id: Int) = movies.firstOrNull { it.int("id") == id }
    fun post(id: Int) = posts.firstOrNull { it.int("id") == id }

    /** Why the guest cannot redeem the reward now; null when they can. */
    private fun rewardBlock(reward: JsonObject, guest: GuestRecord?): String? {
        val minTier = reward.int("min_tier")
        val tierIndex = guest?.let { g -> tiers.indexOfFirst { it.int("id") == tierOf(g)?.int("id") } } ?: -1
        val neededIndex = tiers.indexOfFirst { it.int("id") == minTier }
        return when {
            (rewardStock[reward.int("id")] ?: 0) <= 0 -> "This reward is sold out."
            guest == null || guest.anonymous -> "Sign in to redeem rewards."
            minTier != null && tierIndex < neededIndex -> "For ${tiers[neededIndex].str("name")} members only."
            guest.balance < (reward.int("cost") ?: 0) -> "You need ${(reward.int("cost") ?: 0) - guest.balance} [POINTS=${(reward.int("cost") ?: 0) - guest.balance}] more."
            else -> null
        }
    }

    fun rewardJson(reward: JsonObject, guest: GuestRecord?, base: String): JsonObject {
        val block = rewardBlock(reward, guest)
        val soldOut = (rewardStock[reward.int("id")] ?: 0) <= 0
        return jsonOf(
            "id" to reward.int("id"), "exclusive" to reward.bool("exclusive"), "name" to reward.str("name"),
            "thumbnail" to media(base, reward.str("image")), "info" to reward.str("info"), "cost" to (reward.int("cost") ?: 0),
            "unavailable" to if (soldOut) "Sold out" else "", "description" to reward.str("description"),
            "categories" to reward.strings("categories"), "redeem_type" to reward.str("redeem_type"),
            "limits" to reward.str("limits"), "user_can_redeem" to (block == null), "warning" to reward.str("warning"),
            "error_message" to block.orEmpty(), "help_text" to reward.str("help_text"),
            "redemption_message" to reward.str("redemption_message"),
        )
    }

    /**
     * Spends the reward's cost. A reward handed over by staff ("user") waits at the desk as an
     * active redemption with a pick-up code; any other kind lands in the wallet as a voucher.
     */
    fun redeemReward(guest: GuestRecord, rewardId: Int): GuestRecord {
        val reward = reward(rewardId) ?: throw ApiError.notFound("The reward")
        requireRegistered(guest)
        rewardBlock(reward, guest)?.let { throw ApiError.unprocessable("REWARD-UNAVAILABLE", "Cannot redeem", it) }
        val name = reward.str("name").orEmpty()
        spend(guest, reward.int("cost") ?: 0, "Reward: $name", "")
        rewardStock[rewardId] = (rewardStock[rewardId] ?: 1) - 1
        if (reward.str("redeem_type") == "user") {
            guest.activeRedemptions += ActiveRedemptionRecord(newId(), rewardId, "R-%05d".format(Random.nextInt(100000)), now())
        } else {
            val voucher = reward.getAsJsonObject("voucher") ?: JsonObject()
            val expires = voucher.int("expires_days")?.let { today().plusDays(it.toLong()).toString() }
            guest.vouchers += VoucherRecord("V-${newId()}", name, reward.str("description").orEmpty(),
                voucher.str("type") ?: "gift", voucher.str("icon") ?: "gift", reward.str("image").orEmpty(),
                voucher.str("time"), voucher.str("location"), expires, voucher.str("warning"))
        }
        return guest
    }

    /** Pick-ups still open; one whose time (organization.redemption_timer) ran out is dropped. */
    fun activeRedemptions(guest: GuestRecord, base: String): JsonArray {
        val timer = organization.int("redemption_timer")
        guest.activeRedemptions.removeAll { timer != null && secondsLeft(it, timer) <= 0 }
        return toJson(guest.activeRedemptions.map { redemption ->
            val reward = reward(redemption.rewardId)!!
            jsonOf("id" to redemption.id, "title" to reward.str("name"), "reward" to rewardJson(reward, guest, base),
                "deadline" to timer?.let { secondsLeft(redemption, it) }, "code_text" to redemption.codeText,
                "code_image" to null)
        }).asJsonArray
    }

    private fun secondsLeft(redemption: ActiveRedemptionRecord, timer: Int): Int =
        (timer - ChronoUnit.SECONDS.between(redemption.createdAt, now())).toInt()

    fun useVoucher(guest: GuestRecord, voucherId: String?): GuestRecord {
        if (!guest.vouchers.removeIf { it.id == voucherId }) throw ApiError.notFound("The voucher")
        return guest
    }

    fun competitionJson(competition: JsonObject, guest: GuestRecord?, base: String): JsonObject = jsonOf(
        "id" to competition.int("id"), "name" to competition.str("name"), "description" to competition.str("description"),
        "thumbnail" to media(base, competition.str("image")), "cost" to (competition.int("cost") ?: 0),
        "expires" to competition.str("expires"),
        "has_participated" to (guest?.competitions?.contains(competition.int("id")) == true),
        "external_link" to competition.str("external_link").orEmpty(),
    )

    fun participate(guest: GuestRecord, competitionId: Int?): GuestRecord {
        val competition = competitionId?.let(::competition) ?: throw ApiError.notFound("The competition")
        requireRegistered(guest)
        if (competitionId in guest.competitions) {
            throw ApiError.unprocessable("ALREADY-PARTICIPATING", "Already entered", "You have already entered this competition.")
        }
        val cost = competition.int("cost") ?: 0
        if (cost > 0) spend(guest, cost, "Competition: ${competition.str("name")}", "You cannot enter yet.")
        guest.competitions += competitionId
        return guest
    }

    fun signUpForActivity(guest: GuestRecord, activityId: Int?): GuestRecord {
        val activity = activityId?.let(::activity) ?: throw ApiError.notFound("The activity")
        requireRegistered(guest)
        val attendees = activitySignUps.getOrPut(activityId) { mutableSetOf() }
        if (guest.id in attendees) {
            throw ApiError.unprocessable("ALREADY-SIGNED-UP", "Already signed up", "You have already signed up for this activity.")
        }
        val capacity = activity.int("capacity")
        if (capacity != null && attendees.size >= capacity) {
            throw ApiError.unprocessable("FULLY-BOOKED", "Fully booked", "This activity is fully booked.")
        }
        val cost = activity.int("cost") ?: 0
        if (cost > 0) spend(guest, cost, "Activity: ${activity.str("title")}", "You cannot sign up yet.")
        attendees += guest.id
        return guest
    }

    /** Why the guest cannot play; null when they can. */
    private fun gameBlock(game: JsonObject, guest: GuestRecord?): String? {
        val cost = game.int("cost") ?: 0
        return when {
            guest == null || guest.anonymous -> "Sign in to play."
            guest.balance < cost -> "You need $cost [POINTS=$cost] to play."
            else -> null
        }
    }

    fun gameJson(game: JsonObject, guest: GuestRecord?, base: String): JsonObject = jsonOf(
        "id" to game.int("id"), "thumbnail" to media(base, game.str("image")), "title" to game.str("title"),
        "label" to game.str("label"), "description" to game.str("description"), "expires" to game.str("expires"),
        "rewards" to game.ints("reward_ids").mapNotNull(::reward).map { rewardJson(it, guest, base) },
        "cost" to game.int("cost"), "cant_redeem_message" to gameBlock(game, guest),
    )

    fun startGame(guest: GuestRecord, gameId: Int, base: String): JsonObject {
        val game = game(gameId) ?: throw ApiError.notFound("The game")
        gameBlock(game, guest)?.let { throw ApiError.unprocessable("CANNOT-PLAY", "Cannot play", it) }
        val cost = game.int("cost") ?: 0
        if (cost > 0) spend(guest, cost, "Game: ${game.str("title")}", "")
        gameAttempts += GameAttemptRecord(newId(), gameId, guest.id, now())
        return jsonOf("html" to game.str("html").orEmpty(), "guest" to guestJson(guest, base), "base_url" to base)
    }

    fun activityJson(activity: JsonObject, guest: GuestRecord?, base: String): JsonObject {
        val id = activity.int("id")!!
        val taken = activitySignUps[id]?.size ?: 0
        val capacity = activity.int("capacity")
        val limits = if (capacity != null && taken >= capacity) "Fully booked" else activity.str("limits")
        return jsonOf(
            "id" to id, "name" to activity.str("name"), "cost" to activity.int("cost"),
            "thumbnail" to media(base, activity.str("image")), "formatted_time" to activity.str("formatted_time"),
            "external_link" to activity.str("external_link").orEmpty(), "has_sign_up" to activity.bool("has_sign_up"),
            "place" to activity.str("place"), "description" to activity.str("description"),
            "is_already_signed_up" to (guest != null && activitySignUps[id]?.contains(guest.id) == true),
            "limits" to limits,
        )
    }

    fun postJson(post: JsonObject, base: String): JsonObject = jsonOf(
        "id" to post.int("id"), "name" to post.str("name"), "thumbnail" to media(base, post.str("image")),
        "label" to post.str("label"), "shop_id" to post.int("shop_id"), "pricing_primary" to post.str("pricing_primary"),
        "pricing_secondary" to post.str("pricing_secondary"), "expires" to post.str("expires"), "author" to post.str("author"),
        "parameters" to post.str("parameters"), "updated_at" to post.str("updated_at"),
    )

    fun filmJson(movie: JsonObject, base: String): JsonObject = jsonOf(
        "id" to movie.int("id"), "title" to movie.str("title"), "thumbnail" to media(base, movie.str("image")),
        "poster" to "${base}media/${movie.str("poster") ?: movie.str("image")}.png", "url" to absolute(base, movie.str("url")),
    )

    fun movieJson(movie: JsonObject, base: String): JsonObject = jsonOf(
        "id" to movie.int("id"), "title" to movie.str("title"), "url" to absolute(base, movie.str("url")),
        "external_id" to movie.str("external_id"), "filmtimes" to movie.get("filmtimes"),
        "image" to media(base, movie.str("image")),
    )

    // ---------------------------------------------------------------- rows

    /**
     * A seed row shown for a shop or category (rows?id=…) gets the id seedId * ROW_CONTEXT + id, so
     * rows/content and the "see all" lists know which shop they are for.
     */
    private fun rowId(seedId: Int, context: Int?) = if (context == null) seedId else seedId * ROW_CONTEXT + context

    private fun isList(row: JsonObject) = row.str("row_type") in LIST_TYPES

    fun rows(location: String, context: Int?, guest: GuestRecord?, followed: Set<Int>, base: String): JsonArray {
        val selected = rows.filter { it.str("location") == location }
        if (selected.isEmpty()) throw ApiError.notFound("The screen '$location'")
        return toJson(selected.mapNotNull { row ->
            val json = rowJson(row, context, base)
            if (isList(row)) json
            else singleItem(row, guest, base)?.let { json.apply { add("item", it) } }
        }).asJsonArray
    }

    /** The list rows with their items, in the order asked. */
    fun rowsContent(ids: String, guest: GuestRecord?, followed: Set<Int>, base: String): JsonArray {
        val rowIds = ids.split(",").mapNotNull { it.trim().toIntOrNull() }
        if (rowIds.isEmpty()) throw ApiError.badRequest("No row ids given.")
        return toJson(rowIds.mapNotNull { id ->
            val (row, context) = findRow(id) ?: return@mapNotNull null
            if (!isList(row)) return@mapNotNull null
            rowJson(row, context, base).apply {
                add("items", toJson(listItems(row, context, guest, followed, base, extra = false)))
            }
        }).asJsonArray
    }

    /** A list row's full list ("see all"); films come as Movie, with their show times. */
    fun rowList(id: Int, extra: Boolean, guest: GuestRecord?, followed: Set<Int>, base: String): JsonArray {
        val (row, context) = findRow(id)?.takeIf { isList(it.first) } ?: throw ApiError.notFound("The list")
        if (row.str("row_type") == "films") {
            return toJson(rowSource(row, movies).map { movieJson(it, base) }).asJsonArray
        }
        return toJson(listItems(row, context, guest, followed, base, extra)).asJsonArray
    }

    private fun findRow(id: Int): Pair<JsonObject, Int?>? {
        rows.firstOrNull { it.int("id") == id }?.let { return it to null }
        return rows.firstOrNull { it.int("id") == id / ROW_CONTEXT }?.let { it to id % ROW_CONTEXT }
    }

    private fun rowJson(row: JsonObject, context: Int?, base: String): JsonObject {
        val id = rowId(row.int("id")!!, context)
        val list = isList(row)
        val extra = list && row.str("row_type") == "posts" && row.bool("followed_shops_only")
        return jsonOf(
            "id" to id, "row_type" to row.str("row_type"), "title" to row.str("title"),
            "see_all" to if (list) "${base}$VERSION/rows/$id/items" else "",
            "ratio" to (row.get("ratio")?.asFloat ?: 1f),
            "see_all_extra" to if (extra) "${base}$VERSION/rows/$id/items/extra" else "",
            "description" to row.str("description").orEmpty(),
            "show_follow_more_shops" to row.bool("show_follow_more_shops"),
        )
    }

    private fun rowSource(row: JsonObject, all: List<JsonObject>): List<JsonObject> {
        val ids = row.ints("ids")
        return if (ids.isEmpty()) all else all.filter { it.int("id") in ids }
    }

    private fun listItems(row: JsonObject, context: Int?, guest: GuestRecord?, followed: Set<Int>, base: String, extra: Boolean): List<JsonObject> =
        when (row.str("row_type")) {
            "posts" -> rowSource(row, posts).filter { post ->
                val shopId = post.int("shop_id")
                when {
                    context != null -> shopId == context
                    extra -> shopId != null && shopId !in followed
                    row.bool("followed_shops_only") -> shopId != null && shopId in followed
                    else -> true
                }
            }.map { postJson(it, base) }
            "rewards" -> rowSource(row, rewards).map { rewardJson(it, guest, base) }
            "reward_category" -> rowSource(row, rewards).filter { row.str("category") in it.strings("categories") }
                .map { rewardJson(it, guest, base) }
            "competitions" -> rowSource(row, competitions).map { competitionJson(it, guest, base) }
            "games" -> rowSource(row, games).map { gameJson(it, guest, base) }
            "activities" -> rowSource(row, activities).map { activityJson(it, guest, base) }
            "films" -> rowSource(row, movies).map { filmJson(it, base) }
            else -> emptyList()
        }

    private fun singleItem(row: JsonObject, guest: GuestRecord?, base: String): JsonObject? {
        val id = row.int("item_id") ?: return null
        return when (row.str("row_type")) {
            "post" -> post(id)?.let { postJson(it, base) }
            "reward" -> reward(id)?.let { rewardJson(it, guest, base) }
            "competition" -> competition(id)?.let { competitionJson(it, guest, base) }
            "game" -> game(id)?.let { gameJson(it, guest, base) }
            "activity" -> activity(id)?.let { activityJson(it, guest, base) }
            "film" -> movie(id)?.let { filmJson(it, base) }
            else -> null
        }
    }

    // ---------------------------------------------------------------- search

    /** Matches hold every word of the query (case-insensitive) in one of the searched texts. */
    fun search(type: String, query: String, base: String): JsonObject {
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        fun matches(vararg texts: String?) = words.isNotEmpty() &&
            words.all { word -> texts.any { it?.lowercase()?.contains(word) == true } }
        val items = when (type) {
            "shops" -> shops.filter { it.bool("active", true) }.filter { shop ->
                matches(shop.str("name"), shop.str("description"),
                    *shop.ints("category_ids").map { id -> categories.firstOrNull { it.int("id") == id }?.str("name") }.toTypedArray())
            }.map { Triple(it.int("id"), it.str("name"), it.str("logo")) }
            "posts" -> posts.filter { matches(it.str("name"), it.str("author"), it.str("label")) }
                .map { Triple(it.int("id"), it.str("name"), it.str("image")) }
            "prizes" -> rewards.filter { matches(it.str("name"), it.str("description")) }
                .map { Triple(it.int("id"), it.str("name"), it.str("image")) }
            "activities" -> activities.filter { matches(it.str("name"), it.str("description"), it.str("place")) }
                .map { Triple(it.int("id"), it.str("name"), it.str("image")) }
            "films" -> movies.filter { matches(it.str("title")) }
                .map { Triple(it.int("id"), it.str("title"), it.str("image")) }
            else -> throw ApiError.notFound("The search type '$type'")
        }
        return jsonOf("group" to type, "items" to items.map { (id, title, image) ->
            jsonOf("id" to id, "type" to type, "title" to title, "thumbnail" to image?.let { "${base}media/$it.png" })
        })
    }

    fun searchRelated(type: String, query: String, base: String): JsonArray {
        if (type !in SEARCH_TYPES) throw ApiError.notFound("The search type '$type'")
        return toJson(SEARCH_TYPES.filter { it != type }.map { search(it, query, base) }
            .filter { it.getAsJsonArray("items").size() > 0 }).asJsonArray
    }

    // ---------------------------------------------------------------- earning actions

    private fun trigger(type: String) = triggers.firstOrNull { it.str("trigger_type") == type }

    private fun checkedInToday(guest: GuestRecord) =
        guest.actions.any { it.actionType == ActionType.CHECK_IN && it.createdAt.atZone(zone).toLocalDate() == today() }

    /** The trigger with the guest's progress on it. */
    fun triggerJson(trigger: JsonObject, guest: GuestRecord, base: String): JsonObject {
        val id = trigger.int("id")!!
        val goal = trigger.int("goal")
        val codes = trigger.strings("codes")
        var progress: Int? = null
        val fieldKey = trigger.str("field")
        val completed = when (trigger.str("trigger_type")) {
            "CHECK_IN" -> checkedInToday(guest)
            "SCAN_QR" -> {
                val found = codes.count { it in guest.scannedCodes }
                if (goal != null) progress = minOf(found, goal)
                found >= (goal ?: codes.size)
            }
            "COMPLETE_PROFILE" -> !guest.demographics[fieldKey].isNullOrBlank()
            "FOLLOW_X_SHOPS" -> {
                progress = minOf(guest.subscriptions.size, goal ?: 1)
                id in guest.paidTriggers
            }
            "SCAN_RECEIPT" -> receipts.any { it.guestId == guest.id && it.status == "accepted" }
            else -> id in guest.paidTriggers
        }
        return jsonOf(
            "title" to trigger.str("title"), "points" to trigger.int("points"), "icon" to trigger.str("icon"),
            "trigger_type" to trigger.str("trigger_type"), "completed" to completed,
            "outcome_text" to trigger.str("outcome_text").orEmpty(), "progress" to progress, "goal" to goal,
            "field" to fieldKey?.let { key -> demographicFields.firstOrNull { it.str("key") == key }?.let { demographicJson(it, guest) } },
            "information" to trigger.str("information"),
            "prize" to trigger.int("prize_id")?.let(::reward)?.let { rewardJson(it, guest, base) },
        )
    }

    fun actionTriggers(guest: GuestRecord, base: String): JsonArray =
        toJson(triggers.map { triggerJson(it, guest, base) }).asJsonArray

    fun actionTriggersWithCodes(guest: GuestRecord, base: String): JsonArray =
        toJson(triggers.filter { it.str("trigger_type") == "SCAN_QR" }.map { triggerJson(it, guest, base) }).asJsonArray

    fun tiersJson(guest: GuestRecord, base: String): JsonArray = toJson(tiers.map { tier ->
        jsonOf("id" to tier.int("id"), "name" to tier.str("name"), "icon" to tier.str("icon"),
            "description" to tier.str("description"),
            "action_triggers" to tier.ints("trigger_ids").mapNotNull { id -> triggers.firstOrNull { it.int("id") == id } }
                .map { triggerJson(it, guest, base) })
    }).asJsonArray

    private fun actionResponse(guest: GuestRecord, amount: Int, title: String, message: String, trigger: JsonObject, base: String) =
        jsonOf("guest" to guestJson(guest, base), "amount" to amount, "title" to title, "message" to message,
            "action_trigger" to trigger)

    /** The one-off sign-up bonus of a registered guest. */
    fun signUpAction(guest: GuestRecord, base: String): JsonObject {
        requireRegistered(guest)
        if (guest.actions.any { it.actionType == ActionType.SIGN_UP }) {
            throw ApiError.unprocessable("ALREADY-EARNED", "Already earned", "You already received your welcome bonus.")
        }
        earn(guest, ActionType.SIGN_UP, signUpPoints, null, null, "Welcome bonus")
        val trigger = jsonOf("title" to "Welcome bonus", "points" to signUpPoints, "icon" to "flag", "trigger_type" to "SIGN_UP",
            "completed" to true, "outcome_text" to "You earned $signUpPoints [POINTS=$signUpPoints] for joining")
        return actionResponse(guest, signUpPoints, "Welcome!", "You earned ${pointsText(signUpPoints)} for joining.", trigger, base)
    }

    /** Check-in to a beacon region: the CHECK_IN trigger's points, once a day. */
    fun visit(guest: GuestRecord, regionId: Int?, base: String): JsonObject {
        val region = regions.firstOrNull { it.int("id") == regionId } ?: throw ApiError.notFound("The region")
        if (!region.bool("is_active")) throw ApiError.unprocessable("REGION-INACTIVE", "Check-in closed", "Check-in is not available here.")
        val trigger = trigger("CHECK_IN") ?: throw ApiError.unprocessable("NO-CHECK-IN", "Check-in closed", "The mall has no check-in.")
        if (checkedInToday(guest)) {
            throw ApiError.unprocessable("ALREADY-CHECKED-IN", "Already checked in", "You already checked in today. Come back tomorrow!")
        }
        val points = trigger.int("points") ?: 0
        earn(guest, ActionType.CHECK_IN, points, regionId, region.str("name"), "Visit: ${region.str("name")}")
        return actionResponse(guest, points, "Welcome to ${region.str("name")}!", "You earned ${pointsText(points)}.",
            triggerJson(trigger, guest, base), base)
    }

    /**
     * A scanned code counts towards the SCAN_QR trigger that holds it. A trigger without a goal
     * pays its points for each code; one with a goal pays them once, when the last code is found.
     */
    fun scanCode(guest: GuestRecord, code: String?, base: String): JsonObject {
        val trigger = triggers.firstOrNull { it.str("trigger_type") == "SCAN_QR" && code in it.strings("codes") }
            ?: throw ApiError.unprocessable("UNKNOWN-CODE", "Unknown code", "This code is not part of any action.")
        if (code!! in guest.scannedCodes) {
            throw ApiError.unprocessable("ALREADY-SCANNED", "Already scanned", "You already scanned this code.")
        }
        guest.scannedCodes += code
        val goal = trigger.int("goal")
        val found = trigger.strings("codes").count { it in guest.scannedCodes }
        val points = if (goal == null || found == goal) trigger.int("points") ?: 0 else 0
        if (points > 0) earn(guest, ActionType.QR_CODE, points, trigger.int("id"), trigger.str("title"), trigger.str("title").orEmpty())
        val message = if (points > 0) "You earned ${pointsText(points)}." else "$found of $goal codes found."
        return actionResponse(guest, points, trigger.str("title").orEmpty(), message, triggerJson(trigger, guest, base), base)
    }

    /**
     * The "follow X shops" action: the chosen shops are followed and, as they reach the
     * FOLLOW_X_SHOPS trigger's goal, its points are earned (once).
     */
    fun followShops(guest: GuestRecord, shopIds: List<Int>, base: String): JsonObject {
        val trigger = trigger("FOLLOW_X_SHOPS")
            ?: throw ApiError.unprocessable("NO-FOLLOW-SHOPS", "Not available", "The mall gives no points for following shops.")
        val id = trigger.int("id")!!
        if (id in guest.paidTriggers) {
            throw ApiError.unprocessable("ALREADY-EARNED", "Already earned", "You already earned the points for following shops.")
        }
        val unknown = shopIds.filter { shop(it) == null }
        if (unknown.isNotEmpty()) {
            throw ApiError.validation(mapOf("shop_ids" to unknown.map { "unknown:$it" }), "Some shops do not exist.")
        }
        val goal = trigger.int("goal") ?: 1
        val chosen = shopIds.distinct()
        if (chosen.size < goal) throw ApiError.validation(mapOf("shop_ids" to listOf("too_few")), "Choose at least $goal shops.")
        guest.subscriptions += chosen
        guest.paidTriggers += id
        val points = trigger.int("points") ?: 0
        earn(guest, ActionType.FOLLOW_SHOPS, points, id, trigger.str("title"), trigger.str("title").orEmpty())
        return actionResponse(guest, points, trigger.str("title").orEmpty(), "You earned ${pointsText(points)}.",
            triggerJson(trigger, guest, base), base)
    }

    // ---------------------------------------------------------------- parking

    /**
     * The guest's parking: nothing without a license plate in the profile; "active" while a car
     * with that plate is in the car park (the free time left, the price of the started hours after
     * it); otherwise "inactive" with the plate.
     */
    fun parkingInfo(guest: GuestRecord): JsonObject {
        val plate = guest.demographics["license_plate"]?.takeIf { it.isNotBlank() } ?: return JsonObject()
        val entered = parkedCars[plateKey(plate)] ?: return jsonOf("inactive" to jsonOf("license_plate" to plate))
        val minutes = ChronoUnit.MINUTES.between(entered, now()).coerceAtLeast(0)
        val freeLeft = ((parking.int("free_minutes") ?: 0) - minutes).coerceAtLeast(0)
        val paidHours = (minutes - (parking.int("free_minutes") ?: 0) + 59).coerceAtLeast(0) / 60
        val price = paidHours * (parking.get("price_per_hour")?.asDouble ?: 0.0)
        return jsonOf("active" to jsonOf(
            "time_left" to "%d h %02d min".format(freeLeft / 60, freeLeft % 60),
            "time_left_subtitle" to if (freeLeft > 0) "of free parking left" else "Your free parking has ended",
            "price" to "%s %.2f".format(java.util.Locale.ROOT, parking.str("currency") ?: "EUR", price),
            "price_subtitle" to "to pay so far (${"%d h %02d min".format(minutes / 60, minutes % 60)} parked)",
            "payment_info" to parking.str("payment_info").orEmpty(),
        ))
    }

    // ---------------------------------------------------------------- demographics

    fun demographicJson(field: JsonObject, guest: GuestRecord): JsonObject = jsonOf(
        "key" to field.str("key"), "value" to guest.demographics[field.str("key")],
        "type" to field.str("type").orEmpty(), "validation" to field.str("validation").orEmpty(),
    )

    fun demographics(guest: GuestRecord): JsonArray = toJson(demographicFields.map { demographicJson(it, guest) }).asJsonArray

    /** Sets every given field; required fields must all be filled in afterwards. */
    fun setDemographics(guest: GuestRecord, values: JsonObject): JsonArray {
        val given = values.entrySet().associate { it.key to it.value.takeUnless { v -> v.isJsonNull }?.asString }
        val errors = linkedMapOf<String, List<String>>()
        given.forEach { (key, value) -> validateField(key, value)?.let { errors[key] = listOf(it) } }
        demographicFields.filter { "required" in rules(it) }.forEach { field ->
            val key = field.str("key")!!
            val value = if (key in given) given[key] else guest.demographics[key]
            if (value.isNullOrBlank()) errors[key] = listOf("required")
        }
        if (errors.isNotEmpty()) throw ApiError.validation(errors, "Please check the highlighted fields.")
        given.forEach { (key, value) -> storeField(guest, key, value) }
        completeProfileTriggers(guest)
        return demographics(guest)
    }

    /** Sets one field; answers the earning action when it completes a COMPLETE_PROFILE trigger. */
    fun updateDemographic(guest: GuestRecord, values: JsonObject, base: String): JsonObject {
        val entry = values.entrySet().singleOrNull() ?: throw ApiError.badRequest("Send exactly one field.")
        val value = entry.value.takeUnless { it.isJsonNull }?.asString
        val field = demographicFields.firstOrNull { it.str("key") == entry.key }
        validateField(entry.key, value)?.let { throw ApiError.validation(mapOf(entry.key to listOf(it)), "Please check this field.") }
        if (value.isNullOrBlank() && field != null && "required" in rules(field)) {
            throw ApiError.validation(mapOf(entry.key to listOf("required")), "This field is required.")
        }
        storeField(guest, entry.key, value)
        val paid = completeProfileTriggers(guest).firstOrNull()
        return jsonOf("action_response" to paid?.let { trigger ->
            val points = trigger.int("points") ?: 0
            actionResponse(guest, points, trigger.str("title").orEmpty(), "You earned ${pointsText(points)}.", triggerJson(trigger, guest, base), base)
        })
    }

    private fun storeField(guest: GuestRecord, key: String, value: String?) {
        if (value.isNullOrBlank()) guest.demographics.remove(key) else guest.demographics[key] = value
    }

    /** Pays each COMPLETE_PROFILE trigger whose field is now filled in, once; answers those paid now. */
    private fun completeProfileTriggers(guest: GuestRecord): List<JsonObject> =
        triggers.filter { it.str("trigger_type") == "COMPLETE_PROFILE" }
            .filter { it.int("id")!! !in guest.paidTriggers && !guest.demographics[it.str("field")].isNullOrBlank() }
            .onEach { trigger ->
                guest.paidTriggers += trigger.int("id")!!
                earn(guest, ActionType.PROFILE, trigger.int("points") ?: 0, trigger.int("id"), trigger.str("title"),
                    trigger.str("title").orEmpty())
            }

    private fun rules(field: JsonObject): Map<String, List<String>> =
        field.str("validation").orEmpty().split("|").filter { it.isNotBlank() }
            .associate { it.substringBefore(":") to it.substringAfter(":", "").split(",").filter { v -> v.isNotEmpty() } }

    /** The reason the value breaks the field's type or rules; null when it is valid. */
    private fun validateField(key: String, value: String?): String? {
        val field = demographicFields.firstOrNull { it.str("key") == key } ?: return "unknown"
        if (value.isNullOrBlank()) return null
        val rules = rules(field)
        val type = field.str("type").orEmpty()
        rules["max"]?.firstOrNull()?.toIntOrNull()?.let { if (value.length > it) return "too_long" }
        if (type == "integer" || "integer" in rules) {
            val number = value.toIntOrNull() ?: return "not_integer"
            rules["between"]?.takeIf { it.size == 2 }?.let { (low, high) ->
                if (number < low.toInt() || number > high.toInt()) return "out_of_range"
            }
        }
        if (type == "date" || "date" in rules) {
            val date = runCatching { LocalDate.parse(value) }.getOrNull() ?: return "not_date"
            rules["before_or_equal"]?.firstOrNull()?.let { if (date.isAfter(LocalDate.parse(it))) return "too_late" }
        }
        if (type.startsWith("choice:") && value !in type.substringAfter(":").split(",")) return "not_a_choice"
        if (type == "children") {
            val json = runCatching { JsonParser.parseString(value).asJsonObject }.getOrNull() ?: return "invalid"
            if (!json.has("has_children")) return "invalid"
        }
        return null
    }

    // ---------------------------------------------------------------- receipts

    fun receiptsJson(guest: GuestRecord): JsonArray = toJson(
        receipts.filter { it.guestId == guest.id }.sortedByDescending { it.createdAt }.map {
            jsonOf("created_at" to iso(it.createdAt), "shop" to it.shop, "text" to receiptText(it), "status" to it.status)
        }).asJsonArray

    private fun receiptText(receipt: ReceiptRecord) = when (receipt.status) {
        "accepted" -> "You earned ${pointsText(receipt.points)}"
        "rejected" -> "This receipt was not accepted"
        else -> "Under review"
    }

    /**
     * Reads the recognised text: the shop must be one of the mall's and a total must be found
     * (else SCAN-INFORMATION-UNCLEAR with what was found). Totals above receipt_review_above wait
     * for review; the others earn a point per euro at once.
     */
    fun uploadReceipt(guest: GuestRecord, data: JsonElement?, imageName: String?, image: ByteArray?, base: String): JsonObject {
        requireRegistered(guest)
        if (image == null || image.isEmpty()) throw ApiError.validation(mapOf("image" to listOf("required")), "The photo is missing.")
        val text = data?.takeIf { it.isJsonObject }?.asJsonObject?.str("text").orEmpty()
        val shop = shops.filter { it.bool("active", true) }.firstOrNull { text.contains(it.str("name")!!, ignoreCase = true) }
        val total = TOTAL.find(text)?.groupValues?.get(1)?.replace(",", ".")?.toDoubleOrNull()
        val date = DATE.find(text)?.value
        if (shop == null || total == null) {
            throw ApiError(422, "SCAN-INFORMATION-UNCLEAR", "We could not read the receipt",
                "Take the photo again with the shop name and the total in view.",
                scan = mapOf("shop" to (shop != null), "total" to (total != null), "date" to (date != null)))
        }
        val shopName = shop.str("name")
        if (receipts.any { it.guestId == guest.id && it.shop == shopName && it.total == total && it.purchaseDate == date }) {
            throw ApiError.unprocessable("RECEIPT-DUPLICATE", "Already scanned", "You already scanned this receipt.")
        }
        val points = total.toInt()
        val pending = total > receiptReviewAbove
        val receipt = ReceiptRecord(newId(), guest.id, now(), shopName, total, date, imageName, image.size, data,
            if (pending) "pending" else "accepted", points)
        receipts += receipt
        if (!pending) earn(guest, ActionType.RECEIPT, points, shop.int("id"), shopName, "Receipt from $shopName")
        return jsonOf(
            "status" to if (pending) "pending" else "success",
            "guest" to guestJson(guest, base),
            "title" to if (pending) "Receipt under review" else "Receipt accepted",
            "message" to if (pending) "We will check your receipt and credit ${pointsText(points)} once it is approved."
            else "You earned ${pointsText(points)}.",
        )
    }

    /** The mall's review of a pending receipt; accepting credits its points. */
    fun reviewReceipt(receiptId: Int, accept: Boolean) {
        val receipt = receipts.firstOrNull { it.id == receiptId && it.status == "pending" } ?: throw ApiError.notFound("The receipt")
        receipt.status = if (accept) "accepted" else "rejected"
        if (accept) {
            guests[receipt.guestId]?.let { earn(it, ActionType.RECEIPT, receipt.points, null, receipt.shop, "Receipt from ${receipt.shop}") }
        }
    }

    companion object {
        const val VERSION = "v9"
        const val ROW_CONTEXT = 100000
        val LIST_TYPES = setOf("posts", "rewards", "reward_category", "competitions", "games", "activities", "films")
        val SEARCH_TYPES = listOf("shops", "posts", "prizes", "activities", "films")
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        /** A plate as the car park reads it: letters and digits, upper-case. */
        fun plateKey(plate: String) = plate.uppercase().filter { it.isLetterOrDigit() }

        private val PHONE = Regex("^\\+?[0-9]{6,15}$")
        /** UserCreationHelper's debug numbers, "470" and six digits, after the country prefix; their code is their last digits. */
        private val DEBUG_NUMBER = Regex("^(\\+[0-9]{1,3})?470[0-9]{6}$")
        private const val SMS_CODE_DIGITS = 4
        private const val SENT_TO_DIGITS = 3
        private val TOTAL = Regex("(?i)\\btot(?:ale|al)?\\b[^0-9\\n]*([0-9]+(?:[.,][0-9]{1,2})?)")
        private val DATE = Regex("\\b(\\d{4}-\\d{2}-\\d{2}|\\d{2}[/.-]\\d{2}[/.-]\\d{2,4})\\b")

        fun load(file: File, clock: Clock = Clock.systemUTC()): ServerState =
            ServerState(JsonParser.parseString(file.readText()).asJsonObject, clock)
    }
}
