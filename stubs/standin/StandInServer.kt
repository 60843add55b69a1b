// Stand-in for the driver backend and Google's geocoding/places services: an in-memory HTTP server seeded from seed.json.
package standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.cos
import kotlin.math.hypot

class StandInServer private constructor(private val http: HttpServer) {
    val baseUrl get() = "http://127.0.0.1:${http.address.port}/"

    private class Call(val groups: List<String>, val query: Map<String, String>, val body: JsonObject, val driver: JsonObject?) {
        val d get() = driver!!
    }

    private class Route(val method: String, path: String, val auth: Boolean, val handle: (Call) -> Pair<Int, Any?>) {
        val path = Regex("/$path")
    }

    internal val db = JsonParser.parseString(File("stubs/standin/seed.json").readText()).asJsonObject
    private val tokens = HashMap<String, JsonObject>()
    private val refreshTokens = HashMap<String, JsonObject>()

    private fun list(name: String) = db.getAsJsonArray(name).map { it.asJsonObject }
    private fun JsonObject.s(name: String) = get(name)?.takeIf { it.isJsonPrimitive }?.asString
    private fun JsonObject.n(name: String) = get(name).asDouble
    private fun ok(body: Any?) = 200 to body
    private fun fail(code: Int, message: String) = code to mapOf("message" to message)

    private fun bookings(d: JsonObject) = db.getAsJsonObject("bookings").getAsJsonArray(d.s("driverId"))?.map { it.asJsonObject }.orEmpty()
    private fun shiftOf(d: JsonObject) = list("shifts").lastOrNull { it.s("driverId") == d.s("driverId") }
    private fun amount(d: JsonObject, value: Long) = mapOf("value" to value, "currency" to d.s("currency"))
    private fun cash(d: JsonObject) = amount(d, bookings(d)
        .filter { it.s("status") == "COMPLETED" && it.s("paymentType") == "CASH" }.sumOf { it.n("amountToCollect").toLong() })
    private fun place(id: String?) = list("places").firstOrNull { it.s("id") == id }

    private fun view(b: JsonObject) = b.deepCopy().apply {
        fun wp(e: JsonElement) = place(e.asString)!!.let { p -> mapOf("latitude" to p["latitude"], "longitude" to p["longitude"], "address" to p["address"]) }
        add("pickup", gson.toJsonTree(wp(getAsJsonArray("waypoints")[0])))
        for (k in listOf("waypoints", "stops")) add(k, gson.toJsonTree(getAsJsonArray(k).map(::wp)))
    }

    private fun shiftView(shift: JsonObject, d: JsonObject) = shift.deepCopy().apply {
        remove("driverId")
        getAsJsonObject("shiftDetails").add("cashSummary", gson.toJsonTree(mapOf("amount" to cash(d))))
    }

    private fun changeShift(c: Call, status: String?): Pair<Int, Any?> {
        val shift = shiftOf(c.d)?.takeIf { it.s("shiftId") == c.groups[0] } ?: return fail(404, "No such shift")
        if (status !in listOf("SCHEDULED", "STARTED", "ENDED")) return fail(400, "Unknown status $status")
        // A shift that never started doesn't end: it is answered unchanged.
        if (status == "ENDED" && shift.s("status") == "SCHEDULED") return ok(shiftView(shift, c.d))
        shift.addProperty("status", status)
        return ok(shiftView(shift, c.d))
    }

    private fun issue(d: JsonObject): Map<String, Any> {
        val now = System.currentTimeMillis() / 1000
        val access = jwt(mapOf("sub" to d.s("driverId"), "aud" to d["aud"], "role" to d.s("role"), "iat" to now, "exp" to now + 3600))
        val refresh = UUID.randomUUID().toString()
        tokens[access] = d
        refreshTokens[refresh] = d
        return mapOf("accessToken" to access, "refreshToken" to refresh, "expiresIn" to 3600, "tokenType" to "Bearer",
            "idToken" to jwt(mapOf("sub" to d.s("driverId"), "email" to d.s("email"))))
    }

    private fun login(b: JsonObject): Pair<Int, Any?> {
        val d = list("drivers").firstOrNull {
            it.s("email").equals(b.s("username"), true) && it.s("password") == b.s("password") && it.s("tenant") == b.s("fleetCode")
        } ?: return fail(401, "Your username or password are not correct")
        if (d.s("fleet") == null) return fail(409, "This driver is not assigned to a fleet")
        if (shiftOf(d)?.s("status").let { it == null || it == "ENDED" }) return fail(403, "No shift is available")
        val t = issue(d)
        return ok(mapOf("token" to t["accessToken"], "refreshToken" to t["refreshToken"], "expiresIn" to t["expiresIn"],
            "idToken" to t["idToken"], "user" to mapOf("driverId" to d.s("driverId"), "role" to d.s("role"))))
    }

    private fun page(c: Call, pre: Boolean): Pair<Int, Any?> {
        val page = c.query["page"]?.toIntOrNull()?.takeIf { it >= 0 }
        val size = c.query["size"]?.toIntOrNull()?.takeIf { it > 0 }
        if (page == null || size == null) return fail(400, "page and size are required")
        val statuses = if (pre) listOf("SCHEDULED") else listOf("COMPLETED", "CANCELLED", "NO_SHOW")
        val rides = bookings(c.d).filter { it.s("status") in statuses }.sortedBy { it.n("pickupTime") }
        return ok((if (pre) rides else rides.reversed()).drop(page * size).take(size).map(::view))
    }

    private fun reject(c: Call): Pair<Int, Any?> {
        val b = bookings(c.d).firstOrNull { it.s("id") == c.groups[0] } ?: return fail(404, "No such booking")
        val reason = c.body.s("reasonId")
        if (reason.isNullOrBlank()) return fail(400, "reasonId is required")
        if (b.s("status") != "SCHEDULED") return fail(409, "Booking is ${b.s("status")}")
        b.addProperty("status", "REJECTED")
        b.addProperty("rejectReason", reason)
        return 204 to null
    }

    /**
     * Answers with at most one result: the seeded place nearest to latlng within 25 km, carrying
     * only formatted_address. Google's reverse geocoding can list several results, each with
     * geometry, place_id and address components.
     */
    private fun geocode(c: Call): Pair<Int, Any?> {
        val at = c.query["latlng"]?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }
            ?: return 400 to mapOf("status" to "INVALID_REQUEST", "results" to emptyList<Any>())
        fun km(p: JsonObject) = 111.2 * hypot(p.n("latitude") - at[0], (p.n("longitude") - at[1]) * cos(Math.toRadians(at[0])))
        val near = list("places").minByOrNull(::km)?.takeIf { km(it) < 25 }
        return ok(mapOf("status" to if (near == null) "ZERO_RESULTS" else "OK",
            "results" to listOfNotNull(near).map { mapOf("formatted_address" to it.s("address")) }))
    }

    /**
     * Matches input as a plain case-insensitive substring of name plus address, and puts main_text
     * and secondary_text straight on each prediction. Google's Place Autocomplete nests those two
     * under structured_formatting and also gives each prediction a description.
     */
    private fun autocomplete(c: Call): Pair<Int, Any?> {
        val input = c.query["input"].orEmpty()
        val countries = c.query["components"].orEmpty().split('|').filter { it.isNotEmpty() }.map { it.removePrefix("country:") }
        val found = list("places").filter {
            (it.s("name") + " " + it.s("address")).contains(input, true) && (countries.isEmpty() || it.s("country") in countries)
        }
        return ok(mapOf("predictions" to found.map { mapOf("place_id" to it.s("id"), "main_text" to it.s("name"), "secondary_text" to it.s("address")) }))
    }

    /**
     * The three maps routes read no key query parameter, whereas Google's web services answer
     * REQUEST_DENIED to requests without a valid key.
     */
    private val routes = listOf(
        Route("POST", "api/v1/driver/login", false) { login(it.body) },
        Route("POST", "api/v1/driver/token/refresh", false) {
            refreshTokens.remove(it.body.s("refreshToken"))?.let { d -> ok(issue(d)) } ?: fail(401, "Unknown refresh token")
        },
        Route("PUT", "api/v1/driver/fcm-token", true) { it.d.addProperty("fcmToken", it.body.s("token")); 204 to null },
        Route("GET", "api/v1/driver/statistics", true) { c ->
            val all = bookings(c.d)
            val done = all.filter { it.s("status") == "COMPLETED" }
            ok(mapOf("completedTrips" to done.size, "acceptanceRate" to 1.0 - all.count { it.s("status") == "REJECTED" }.toDouble() / maxOf(all.size, 1),
                "earnings" to amount(c.d, done.sumOf { it.n("fare").toLong() - it.n("discount").toLong() })))
        },
        Route("GET", "api/v1/driver/cash-collected", true) { ok(cash(it.d)) },
        Route("GET", "api/v1/driver/status", true) { ok(mapOf("status" to if (shiftOf(it.d)?.s("status") == "STARTED") "IDLE" else "SHIFT_ENDED")) },
        Route("GET", "api/v1/driver/profile", true) { c -> ok(listOf("firstName", "name", "email", "avatar").associateWith { c.d.s(it) }) },
        Route("GET", "api/v1/driver/radius", true) { c ->
            val (min, max) = c.d.n("minRadius").toInt() to c.d.n("maxRadius").toInt()
            c.query["radius"]?.toIntOrNull()?.let { ok(mapOf("allowedRadius" to it.coerceIn(min, max), "minAllowedRadius" to min, "maxAllowedRadius" to max)) }
                ?: fail(400, "radius is required")
        },
        Route("GET", "api/v1/driver/documents/status", true) { c ->
            ok(mapOf("status" to c.d.s("documents"), "isRequired" to (c.d.s("documents") in listOf("REQUIRED", "EXPIRED"))))
        },
        Route("GET", "api/v1/driver/shifts/ongoing", true) { c -> shiftOf(c.d)?.let { ok(shiftView(it, c.d)) } ?: fail(404, "No shift") },
        Route("PUT", "api/v1/driver/shifts/(\\d+)/status", true) { changeShift(it, it.body.s("status")) },
        Route("POST", "api/v1/driver/shifts/(\\d+)/end", true) { changeShift(it, "ENDED") },
        Route("GET", "bookings/pre-order", true) { page(it, true) },
        Route("GET", "bookings/post-order", true) { page(it, false) },
        Route("GET", "bookings/count", true) { c -> ok(mapOf("count" to bookings(c.d).count { it.s("status") == "SCHEDULED" })) },
        Route("POST", "bookings/(\\d+)/reject", true) { reject(it) },
        Route("DELETE", "api/v1/vehicle-locations/([^/]+)", true) { c ->
            val all = db.getAsJsonArray("vehicleLocations")
            all.firstOrNull { it.asJsonObject.s("numberPlate") == c.groups[0] }?.let { all.remove(it); 204 to null } ?: fail(404, "No such vehicle")
        },
        Route("GET", "api/v1/maps/heatmap", true) { ok(db["heatmap"]) },
        Route("GET", "api/v1/maps/price-surge-areas", true) {
            db.getAsJsonObject("surgeAreas")[it.query["zone"]]?.let(::ok) ?: fail(404, "No surge data for zone ${it.query["zone"]}")
        },
        Route("GET", "maps/api/geocode/json", false) { geocode(it) },
        Route("GET", "maps/api/place/autocomplete/json", false) { autocomplete(it) },
        Route("GET", "maps/api/place/details/json", false) {
            // Puts lat and lng directly under result, with no status field, and answers an unknown
            // place_id with a 404 message. Google's Place Details puts coordinates under
            // result.geometry.location and reports the outcome in a status field.
            place(it.query["place_id"])?.let { p -> ok(mapOf("result" to mapOf("lat" to p["latitude"], "lng" to p["longitude"]))) }
                ?: fail(404, "No such place")
        },
    )

    private fun handle(ex: HttpExchange): Unit = ex.use {
        val path = ex.requestURI.path
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2).map { p -> URLDecoder.decode(p, "UTF-8") }
            kv[0] to kv.getOrElse(1) { "" }
        }
        val text = ex.requestBody.readBytes().decodeToString()
        val driver = tokens[ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
        val route = routes.firstOrNull { it.method == ex.requestMethod && it.path.matches(path) }
        val (code, answer) = try {
            when {
                route == null -> fail(404, "No route for ${ex.requestMethod} $path")
                route.auth && driver == null -> fail(401, "Unknown token")
                else -> route.handle(Call(route.path.matchEntire(path)!!.groupValues.drop(1), query,
                    if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject, driver))
            }
        } catch (e: Exception) {
            fail(400, e.toString())
        }
        println("stand-in: ${ex.requestMethod} ${ex.requestURI} -> $code")
        val bytes = if (answer == null) null else gson.toJson(answer).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
        bytes?.let(ex.responseBody::write)
    }

    private fun jwt(payload: Any): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(gson.toJson(payload).toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("stand-in".toByteArray(), "HmacSHA256")) }
        return head + "." + enc.encodeToString(mac.doFinal(head.toByteArray()))
    }

    fun stop() = http.stop(0)

    companion object {
        private val gson = Gson()

        fun start(port: Int = 0): StandInServer {
            val server = StandInServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))
            server.http.createContext("/", server::handle)
            server.http.start()
            return server
        }
    }
}

fun main(args: Array<String>) {
    println("Stand-in server at " + StandInServer.start(args.firstOrNull()?.toInt() ?: 8089).baseUrl)
}
