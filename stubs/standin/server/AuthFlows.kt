/*
 * Stands in for the app's server: the auth service's code checks. Two-step sign-in (an account
 * with it on answers the sign-in with "verification_needed" and a pending-login cookie; "verify"
 * with the code sent opens the session), the phone confirmation and the two-step switch ("verify-
 * phone" / "send-code" send a code by SMS, push or email, "confirm-code" checks it; "verify-phone" refuses a number
 * another account holds), the email confirmation ("send-code"
 * with method email sends a code to the account's email, "confirm-email-code" checks it), the
 * session list and the password change. The codes "sent" are kept in [outbox], as a phone or mailbox would receive them.
 */
package standin.server

import java.util.WeakHashMap
import kotlin.random.Random
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class AuthFlows private constructor(private val state: ServerState) {

    /** Users with two-step sign-in on. */
    val twoFactor = mutableSetOf<Long>()

    /** Every code sent: (user, code). */
    val outbox = mutableListOf<Pair<Long, String>>()

    private class Pending(val userId: Long, val code: String, val kind: String, val phone: String?, val createdAt: Long)

    private val pendingLogins = mutableMapOf<String, Pending>()
    private val pendingCodes = mutableMapOf<Long, Pending>()
    private val sessionStarts = mutableMapOf<String, Long>()
    private val random = Random(11)

    private fun newCode(userId: Long): String = (10_000 + random.nextInt(90_000)).toString().also { outbox += userId to it }

    /** The last code sent to [userId]. */
    fun lastCode(userId: Long): String? = outbox.lastOrNull { it.first == userId }?.second

    /** A sign-in with the right password: held for its code while two-step sign-in is on. */
    fun holdSignIn(account: Account): MockResponse? {
        if (account.userId !in twoFactor) return null
        val token = state.nextId().toString(16) + random.nextInt(1 shl 30).toString(16)
        pendingLogins[token] = Pending(account.userId, newCode(account.userId), KIND_LOGIN, null, state.now())
        return json(obj("code" to "verification_needed", "message" to "A code was sent to the phone ending ${account.phone.takeLast(2)}"))
            .addHeader("Set-Cookie", "$PENDING_COOKIE=$token; Path=/; HttpOnly")
    }

    /** The auth service's calls this class answers; null for the others. */
    fun handle(request: RecordedRequest, path: String, form: Map<String, String>, ssid: String?): MockResponse? {
        val post = request.method == "POST"
        return when {
            post && path == "api/v2.0/verify" -> verify(request, form)
            post && path == "api/v2.0/verify-phone" -> withUser(ssid) { sendCode(it, KIND_PHONE, form["phone"]) }
            post && path == "api/v2.0/send-code" ->
                withUser(ssid) { sendCode(it, if (form["method"] == "email") KIND_EMAIL else KIND_TWO_FACTOR, null) }
            post && path == "api/v2.0/confirm-code" -> withUser(ssid) { confirmCode(it, form["code"].orEmpty()) }
            // the code waiting for the user (if any) and the seconds before another may be asked for
            post && path == "api/v2.0/refresh-verification" -> withUser(ssid) { account ->
                val pending = pendingCodes[account.userId]
                val left = pending?.let { RESEND_SECONDS - (state.now() - it.createdAt) / 1000 }?.coerceAtLeast(0) ?: 0
                json(obj("code" to "success", "ttl" to left))
            }
            post && path == "api/v2.0/confirm-email-code" -> withUser(ssid) { confirmEmailCode(it, form["code"].orEmpty()) }
            post && path == "api/v2.0/change-password" -> withUser(ssid) { changePassword(it, form) }
            request.method == "GET" && path == "api/v2.0/sessions" -> withUser(ssid) { sessions(it) }
            else -> null
        }
    }

    private fun verify(request: RecordedRequest, form: Map<String, String>): MockResponse {
        val token = cookie(request, PENDING_COOKIE)
        val pending = token?.let { pendingLogins[it] } ?: return json(obj("code" to "bad_token", "message" to "no sign-in waits for a code"))
        val account = state.accounts.first { it.userId == pending.userId }
        val code = form["code"]
        if (code.isNullOrEmpty()) {
            // no code: send it again (by the method asked for)
            pendingLogins[token] = Pending(pending.userId, newCode(pending.userId), KIND_LOGIN, null, state.now())
            return json(obj("code" to "verify", "message" to "A new code was sent"))
        }
        if (code != pending.code) return json(obj("code" to "invalid_code", "message" to "The code is not correct"))
        pendingLogins.remove(token)
        val ssid = state.openSession(account)
        sessionStarts[ssid] = state.now()
        return json(obj("code" to "success", "ssid" to ssid, "user_id" to account.userId))
            .addHeader("Set-Cookie", "ssid=$ssid; Path=/; HttpOnly")
            .addHeader("Set-Cookie", "$PENDING_COOKIE=; Path=/; Max-Age=0")
    }

    private fun sendCode(account: Account, kind: String, phone: String?): MockResponse {
        if (kind == KIND_PHONE && phone.isNullOrBlank()) return json(obj("code" to "invalid_phone", "message" to "The phone is empty", "ttl" to 0))
        if (kind == KIND_PHONE && state.accounts.any { it.userId != account.userId && it.phone == phone!!.filter(Char::isDigit) }) {
            return json(obj("code" to "duplicate_phone", "message" to "This phone number is used by another account", "ttl" to 0))
        }
        pendingCodes[account.userId] = Pending(account.userId, newCode(account.userId), kind, phone, state.now())
        return json(obj("code" to "success", "ttl" to RESEND_SECONDS))
    }

    private fun confirmCode(account: Account, code: String): MockResponse {
        val pending = pendingCodes[account.userId] ?: return json(obj("code" to "bad_token", "message" to "No code was sent", "ttl" to 0))
        if (code != pending.code) return json(obj("code" to "invalid_code", "message" to "The code is not correct", "ttl" to 0))
        pendingCodes.remove(account.userId)
        when (pending.kind) {
            KIND_PHONE -> {
                account.phone = pending.phone!!.filter(Char::isDigit)
                state.profileChanged(account)
            }
            // the two-step switch, by a code sent by SMS or push, or to the email ("confirm-email-code" confirms the email itself)
            KIND_TWO_FACTOR, KIND_EMAIL -> {
                if (!twoFactor.remove(account.userId)) twoFactor += account.userId
                state.profileChanged(account)
            }
        }
        return json(obj("code" to "success", "ttl" to 0))
    }

    private fun confirmEmailCode(account: Account, code: String): MockResponse {
        val pending = pendingCodes[account.userId]?.takeIf { it.kind == KIND_EMAIL }
            ?: return json(obj("code" to "bad_token", "message" to "No code was sent to the email", "ttl" to 0))
        if (code != pending.code) return json(obj("code" to "invalid_code", "message" to "The code is not correct", "ttl" to 0))
        pendingCodes.remove(account.userId)
        account.isEmailConfirmed = true
        state.profileChanged(account)
        // the user's KYC email step (if any) passes with it
        state.kycSteps.filterKeys { it.first == account.userId }.values.flatten().filter { it.string("step_type") == "EMAIL" }
            .forEach { it.addProperty("step_state", "PASSED") }
        return json(obj("code" to "success", "ttl" to 0))
    }

    private fun changePassword(account: Account, form: Map<String, String>): MockResponse {
        val password = form["password"].orEmpty()
        return when {
            password.length < 6 -> json(obj("code" to "password_too_short", "message" to "The password is too short"))
            password != form["confirmation"] -> json(obj("code" to "invalid_credentials", "message" to "The passwords do not match"))
            else -> {
                account.password = password
                json(obj("code" to "success"))
            }
        }
    }

    private fun sessions(account: Account): MockResponse {
        val list = state.sessions.filterValues { it == account.userId }.keys.map { ssid ->
            obj("user_id" to account.userId, "modified" to sessionStarts.getOrPut(ssid) { state.now() }, "platform" to "android",
                "ip" to "127.0.0.1", "user_agent" to "stand-in")
        }
        return json(obj("sessions" to list))
    }

    private fun withUser(ssid: String?, block: (Account) -> MockResponse): MockResponse =
        state.userOf(ssid)?.let(block) ?: MockResponse().setResponseCode(401).setBody(obj("message" to "not authorized", "code" to "unauthorized").toString())

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun cookie(request: RecordedRequest, name: String): String? = request.headers.values("Cookie")
        .flatMap { it.split(';') }.map { it.trim() }
        .firstOrNull { it.startsWith("$name=") }?.substringAfter('=')?.ifEmpty { null }

    companion object {
        const val PENDING_COOKIE = "pending_login"
        const val RESEND_SECONDS = 60
        const val KIND_LOGIN = "login"
        const val KIND_PHONE = "phone"
        const val KIND_TWO_FACTOR = "two_factor"
        const val KIND_EMAIL = "email"

        /** The captcha widget's site key the server gives (Turnstile's test key, which always passes). */
        const val CAPTCHA_SITE_KEY = "1x00000000000000000000AA"

        private val flows = WeakHashMap<ServerState, AuthFlows>()

        /** The code checks of [state]'s server. */
        @JvmStatic
        fun of(state: ServerState): AuthFlows = synchronized(flows) { flows.getOrPut(state) { AuthFlows(state) } }
    }
}
