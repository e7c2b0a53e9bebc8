/*
 * Declares the raw auth service calls, each a Single of the server's parsed answer. The sign-in,
 * sign-up, trial, social, password and verify calls give a LoginResponseV2, and the phone and code
 * steps give a VerifyResponse. Unlike AuthProvider's methods, these take plain values such as
 * identifiers, passwords and tokens, and return the server's response rather than an AuthResult.
 */
package authrequests

import authprovider.AuthProvider
import com.quavenor.core.manager.model.ChangePasswordAuthInfo
import com.quavenor.core.manager.model.RegisterAuthInfo
import com.quavenor.core.manager.model.SocialAuthInfo
import com.quavenor.core.manager.model.TrialAuthInfo
import com.quavenor.core.microservices.auth.response.LoginResponseV2
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.microservices.auth.response.VerifyResponse
import com.quavenor.core.microservices.auth.response.VerifyType
import io.reactivex.Single

/** The auth service's calls: sign-in and sign-up in their forms, and the verification steps. */
interface AuthRequests {
    fun login(identifier: String, password: String, token: String?, turnstileToken: String?): Single<LoginResponseV2>
    fun recover(identifier: String): Single<LoginResponseV2>
    fun register(provider: AuthProvider, authInfo: RegisterAuthInfo): Single<LoginResponseV2>
    fun startTrial(provider: AuthProvider, authInfo: TrialAuthInfo): Single<LoginResponseV2>
    /**
     * HttpAuthRequests sends agreements joined by commas, so ["a", "b"] goes as "a,b" and an empty
     * array sends an empty field rather than none.
     */
    fun endTrial(agreements: Array<String>, identifier: String, password: String, token: String?, countryId: Long?): Single<LoginResponseV2>
    /**
     * An empty touchIdToken counts as none: HttpAuthRequests then leaves the touch_id field out.
     */
    fun loginWithSocial(authInfo: SocialAuthInfo, provider: AuthProvider, touchIdToken: String): Single<LoginResponseV2>
    fun checkSocialAuth(appKey: String, authToken: String?, turnstileToken: String?): Single<LoginResponseV2>
    fun endTrialBySocial(socialAccessToken: String, appKey: String, captchaToken: String?, agreements: Array<String>): Single<LoginResponseV2>
    fun changePassword(provider: AuthProvider, authInfo: ChangePasswordAuthInfo): Single<LoginResponseV2>
    /**
     * code and token may be null, and null fields are left out of the posted form.
     */
    fun verify(verifyType: VerifyType, code: String?, method: VerifyMethod, token: String?): Single<LoginResponseV2>
    fun verifyPhone(phone: String): Single<VerifyResponse>
    fun sendVerification(verifyType: VerifyType): Single<VerifyResponse>
    fun sendVerificationCode(method: VerifyMethod, checkTime: Boolean): Single<VerifyResponse>
    fun confirmCode(code: String): Single<VerifyResponse>
    fun confirmEmailCode(code: String): Single<VerifyResponse>
    fun refreshVerification(): Single<VerifyResponse>
    fun checkVerification(pendingRequestToken: String): Single<VerifyResponse>
}
