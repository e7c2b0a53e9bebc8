/*
 * Implements AuthRequests by posting URL-encoded forms. Each override names an action and its
 * fields, and login or verification picks the response class. post builds the URL from the current
 * ApiConfig and parses the body with Gson through Http.execute, and form drops the null fields.
 * config is a function read on every call, so a changed API URL applies to the next request.
 */
package authrequests

import authprovider.AuthProvider
import com.google.gson.Gson
import com.quavenor.core.connect.http.Http
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.model.ChangePasswordAuthInfo
import com.quavenor.core.manager.model.RegisterAuthInfo
import com.quavenor.core.manager.model.SocialAuthInfo
import com.quavenor.core.manager.model.TrialAuthInfo
import com.quavenor.core.microservices.auth.response.LoginResponseV2
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.microservices.auth.response.VerifyResponse
import com.quavenor.core.microservices.auth.response.VerifyType
import io.reactivex.Single
import okhttp3.FormBody

/**
 * The auth service over HTTP: each call posts a form to "api/v2.0/<action>" of the API and reads
 * the answer's code; a successful sign-in sets the session cookie ([Http]'s cookie store keeps it).
 */
class HttpAuthRequests(private val config: () -> ApiConfig, private val gson: Gson) : AuthRequests {

    /**
     * Each non-null value is added by its toString, so Booleans go as "true" or "false", Longs in
     * decimal form, and VerifyMethod values by their toString. A null value leaves the field out
     * entirely instead of sending it empty.
     */
    private fun form(vararg fields: Pair<String, Any?>): FormBody = FormBody.Builder().apply {
        fields.forEach { (name, value) -> if (value != null) add(name, value.toString()) }
    }.build()

    /**
     * The URL is apiUrl() followed directly by "api/v2.0/<action>", so apiUrl() must end with a
     * slash; for the action "login" the path ends in "api/v2.0/login".
     */
    private fun <T> post(action: String, type: Class<T>, vararg fields: Pair<String, Any?>): Single<T> =
        Http.execute(
            Http.newRequestBuilder().url("${config().apiUrl()}api/v2.0/$action").post(form(*fields)),
            { body -> gson.fromJson(body, type) }
        )

    /**
     * Overloads the override login: calls whose second argument is a Pair resolve here, with the
     * first string taken as the action, and the response type is fixed to LoginResponseV2.
     */
    private fun login(action: String, vararg fields: Pair<String, Any?>) = post(action, LoginResponseV2::class.java, *fields)

    private fun verification(action: String, vararg fields: Pair<String, Any?>) = post(action, VerifyResponse::class.java, *fields)

    override fun login(identifier: String, password: String, token: String?, turnstileToken: String?) =
        login("login", "identifier" to identifier, "password" to password, "token" to token, "turnstile_token" to turnstileToken)

    override fun recover(identifier: String) = login("recover", "identifier" to identifier)

    /**
     * identifier.value unwraps the identifier, and isGdpr goes as true or false; any null among
     * countryId, currencyISO, token or turnstileToken is left out of the form.
     */
    override fun register(provider: AuthProvider, authInfo: RegisterAuthInfo) = login(
        "register", "identifier" to authInfo.identifier.value, "password" to authInfo.password, "gdpr" to authInfo.isGdpr,
        "country_id" to authInfo.countryId, "currency" to authInfo.currencyISO, "token" to authInfo.token,
        "turnstile_token" to authInfo.turnstileToken
    )

    override fun startTrial(provider: AuthProvider, authInfo: TrialAuthInfo) = login(
        "trial", "gdpr" to authInfo.isGdpr, "country_id" to authInfo.countryId, "currency" to authInfo.currencyISO, "token" to authInfo.token
    )

    override fun endTrial(agreements: Array<String>, identifier: String, password: String, token: String?, countryId: Long?) = login(
        "end-trial", "agreements" to agreements.joinToString(","), "identifier" to identifier, "password" to password,
        "token" to token, "country_id" to countryId
    )

    /**
     * social_type is the lower-cased enum name of socialTypeId, and ifEmpty turns an empty
     * touchIdToken into null, so no touch_id field is sent.
     */
    override fun loginWithSocial(authInfo: SocialAuthInfo, provider: AuthProvider, touchIdToken: String) = login(
        "social", "social_type" to authInfo.socialTypeId.name.lowercase(), "user_social_id" to authInfo.userSocialId,
        "app_key" to authInfo.appKey, "access_token" to authInfo.accessToken, "first_name" to authInfo.firstName,
        "last_name" to authInfo.lastName, "gdpr" to authInfo.isGdpr, "country_id" to authInfo.countryId,
        "currency" to authInfo.currencyISO, "token" to authInfo.token, "touch_id" to touchIdToken.ifEmpty { null }
    )

    override fun checkSocialAuth(appKey: String, authToken: String?, turnstileToken: String?) =
        login("check-social", "app_key" to appKey, "access_token" to authToken, "turnstile_token" to turnstileToken)

    override fun endTrialBySocial(socialAccessToken: String, appKey: String, captchaToken: String?, agreements: Array<String>) = login(
        "end-trial-social", "access_token" to socialAccessToken, "app_key" to appKey, "token" to captchaToken,
        "agreements" to agreements.joinToString(",")
    )

    override fun changePassword(provider: AuthProvider, authInfo: ChangePasswordAuthInfo) = login(
        "change-password", "password" to authInfo.password, "confirmation" to authInfo.confirmation, "token" to authInfo.token
    )

    /**
     * Goes through login, not verification, so it answers with a LoginResponseV2 like the sign-in
     * calls; the type is sent lower-cased.
     */
    override fun verify(verifyType: VerifyType, code: String?, method: VerifyMethod, token: String?) =
        login("verify", "type" to verifyType.name.lowercase(), "code" to code, "method" to method, "token" to token)

    override fun verifyPhone(phone: String) = verification("verify-phone", "phone" to phone)

    override fun sendVerification(verifyType: VerifyType) = verification("send-verification", "type" to verifyType.name.lowercase())

    override fun sendVerificationCode(method: VerifyMethod, checkTime: Boolean) =
        verification("send-code", "method" to method, "check_time" to checkTime)

    override fun confirmCode(code: String) = verification("confirm-code", "code" to code)

    override fun confirmEmailCode(code: String) = verification("confirm-email-code", "code" to code)

    /**
     * No fields are passed, so the post carries an empty form.
     */
    override fun refreshVerification() = verification("refresh-verification")

    override fun checkVerification(pendingRequestToken: String) = verification("check-verification", "token" to pendingRequestToken)
}
