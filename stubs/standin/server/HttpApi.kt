/*
 * Stands in for the app's server: its HTTP endpoints (sign-in, sign-out, profile settings, the
 * analytics upload, the version check). The session is the "ssid" cookie that sign-in sets; the
 * bus takes the same cookie on its upgrade. Sign-in answers 200 with {"code": ...} as the auth
 * codes say (success, invalid_credentials, not_registered, requests_limit_exceeded, ...).
 */
package standin.server

import com.google.gson.JsonParser
import java.net.URLDecoder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class HttpApi(private val state: ServerState) {

    fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath?.trimStart('/') ?: ""
        val form = if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) {
            parseForm(request.body.readUtf8())
        } else emptyMap()
        val ssid = ssidOf(request)
        return synchronized(state) {
            when {
                request.method == "POST" && path == "api/v2.0/login" -> login(form)
                request.method == "POST" && path == "api/v2.0/register" -> register(form)
                request.method == "POST" && path == "api/v2.0/trial" -> trial(form)
                request.method == "POST" && path == "api/v2.0/end-trial" -> withUser(ssid) { endTrial(it, form) }
                request.method == "POST" && path == "api/v1.0/logout" -> logout(ssid)
                request.method == "POST" && path == "api/profile/settings" -> withUser(ssid) { account ->
                    form["lang"]?.let { account.lang = it }
                    form["tz"]?.let { account.timezone = it }
                    state.profileChanged(account)
                    ok(obj("isSuccessful" to true))
                }
                request.method == "POST" && path == "api/profile/privacy/v2" -> withUser(ssid) { account ->
                    val nickname = form["nickname"].orEmpty().trim()
                    val valid = nickname.length in 3..32 && state.accounts.none { it !== account && it.nickname.equals(nickname, true) }
                    if (valid) {
                        account.nickname = nickname
                        account.isPublic = form["is_public"] == "1"
                        state.profileChanged(account)
                    }
                    ok(obj("isSuccessful" to valid))
                }
                request.method == "GET" && path == "api/profile/generate-nicknames" -> withUser(ssid) { account ->
                    val base = (account.firstName + account.lastName).lowercase().filter(Char::isLetter).ifEmpty { "trader" }
                    val taken = state.accounts.map { it.nickname.lowercase() }.toSet()
                    val names = generateSequence(1) { it + 1 }.map { "$base${(it * 7919 + account.userId) % 10_000}" }
                        .filter { it !in taken }.take(3).toList()
                    ok(obj("isSuccessful" to true, "result" to obj("nicknames" to names)))
                }
                request.method == "POST" && path == "api/v1/events" -> {
                    val body = JsonParser.parseString(request.body.readUtf8().ifEmpty { "[]" })
                    state.analyticsEvents += if (body.isJsonArray) body.asJsonArray.size() else 1
                    ok(obj("isSuccessful" to true))
                }
                // the Islamic account (v3): its state, and switching it on or off
                request.method == "GET" && path == "islamic-account/account.v3" -> withUser(ssid) { ok(state.islamicAccounts.v3(it.userId)) }
                request.method == "PUT" && path == "islamic-account/account.v3" -> withUser(ssid) { account ->
                    val active = JsonParser.parseString(request.body.readUtf8().ifEmpty { "{}" }).asJsonObject.get("active")?.asBoolean
                        ?: return@withUser MockResponse().setResponseCode(400).setBody(obj("message" to "missing active", "code" to "invalid_params").toString())
                    ok(state.islamicAccounts.switchV3(account.userId, active))
                }
                request.method == "GET" && path.startsWith("api/v1/versions/") -> ok(obj("current" to APP_VERSION, "min" to MIN_VERSION))
                // the e-mail domains the sign-up form suggests as the user types
                request.method == "GET" && path == "api/v4/email-domains" -> ok(obj("domains" to state.emailDomains))
                else -> state.kycDocuments.handle(request, path, state.userOf(ssid)) ?: AuthFlows.of(state).handle(request, path, form, ssid) ?: MockResponse().setResponseCode(404).setBody(obj("message" to "no such endpoint: $path", "code" to "not_found").toString())
            }
        }
    }

    private fun login(form: Map<String, String>): MockResponse {
        val identifier = form["identifier"].orEmpty()
        if (identifier.isBlank()) return ok(obj("code" to "invalid_identifier", "message" to "identifier is empty"))
        val account = state.findAccount(identifier) ?: return ok(obj("code" to "not_registered", "message" to "no account for $identifier"))
        if (account.failedLogins >= LOGIN_ATTEMPTS) return ok(obj("code" to "requests_limit_exceeded", "message" to "too many attempts"))
        if (form["password"] != account.password) {
            account.failedLogins++
            return ok(obj("code" to "invalid_credentials", "message" to "wrong identifier or password"))
        }
        account.failedLogins = 0
        return AuthFlows.of(state).holdSignIn(account) ?: signedIn(account)
    }

    private fun register(form: Map<String, String>): MockResponse {
        val email = form["identifier"] ?: form["email"] ?: ""
        val password = form["password"].orEmpty()
        return refusal(email, password) ?: signedIn(state.register(email, password, form["first_name"].orEmpty(), form["last_name"].orEmpty()))
    }

    /** Why a sign-up with [email] and [password] is refused, or null when it is accepted. */
    private fun refusal(email: String, password: String): MockResponse? = when {
        !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")) -> ok(obj("code" to "invalid_email", "message" to "invalid email"))
        state.findAccount(email) != null -> ok(obj("code" to "duplicate_email", "message" to "email is taken"))
        password.length < 6 -> ok(obj("code" to "password_too_short", "message" to "password is too short"))
        else -> null
    }

    /** The signed-in trial account becomes a real one with the email and password given, in its country or the one named. */
    private fun endTrial(trial: Account, form: Map<String, String>): MockResponse {
        val countryId = form["country_id"]?.toLongOrNull() ?: trial.countryId
        return when {
            !trial.isTrial -> ok(obj("code" to "invalid_credentials", "message" to "not a trial account"))
            countryId in state.registrationClosed -> ok(obj("code" to "invalid_country", "message" to "registration is closed in this country"))
            else -> refusal(form["identifier"].orEmpty(), form["password"].orEmpty())
                ?: signedIn(state.endTrial(trial, form["identifier"].orEmpty().trim(), form["password"].orEmpty(), countryId))
        }
    }

    /** A trial account for a country the configuration service lists as open for registration. */
    private fun trial(form: Map<String, String>): MockResponse {
        val countryId = form["country_id"]?.toLongOrNull()
        if (countryId == null || state.countries.none { it.first.first == countryId } || countryId in state.registrationClosed) {
            return ok(obj("code" to "invalid_country", "message" to "no such country"))
        }
        return signedIn(state.registerTrial(countryId))
    }

    private fun signedIn(account: Account): MockResponse {
        val ssid = state.openSession(account)
        return ok(obj("code" to "success", "ssid" to ssid, "user_id" to account.userId))
            .addHeader("Set-Cookie", "ssid=$ssid; Path=/; HttpOnly")
    }

    /** Ends the session, if the server still has it: a session it already ended (refused) is signed out too. */
    private fun logout(ssid: String?): MockResponse {
        ssid?.let(state::closeSession)
        return ok(obj("isSuccessful" to true)).addHeader("Set-Cookie", "ssid=; Path=/; Max-Age=0")
    }

    private fun withUser(ssid: String?, block: (Account) -> MockResponse): MockResponse =
        state.userOf(ssid)?.let(block) ?: unauthorized()

    private fun ok(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun unauthorized() = MockResponse().setResponseCode(401)
        .setBody(obj("message" to "not authorized", "code" to "unauthorized").toString())

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.contains('=') }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    companion object {
        const val LOGIN_ATTEMPTS = 5
        const val APP_VERSION = 1000
        const val MIN_VERSION = 1

        fun ssidOf(request: RecordedRequest): String? = request.headers.values("Cookie")
            .flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("ssid=") }?.substringAfter('=')?.ifEmpty { null }
    }
}
