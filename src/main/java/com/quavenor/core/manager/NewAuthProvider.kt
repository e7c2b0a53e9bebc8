/*
 * Implements AuthProvider by handing each sign-in, sign-up, trial, social, recovery and password
 * action to AuthRequests and passing the LoginResponseV2 it returns to handleLoginResponse, which
 * turns the response code into an AuthResult. Only a SUCCESS code reaches completeAuthorization,
 * which refreshes KYC data before emitting SuccessResult. Verification calls get a VerifyResponse
 * back and turn it into a VerificationStatus through the companion's toVerificationStatus.
 * checkVerification also stores its resulting status in the current user's CrossLogoutUserPrefs.
 * Register, trial and social login first wait for touchIdProvider.get() to emit, and only social
 * login uses the emitted value.
 */
package com.quavenor.core.manager

import authprovider.AuthProvider
import authrequests.AuthRequests
import authresult.AuthResult
import authresult.InvalidDataResult
import authresult.NotRegisteredResult
import authresult.RequestsLimitExceededResult
import authresult.SuccessResult
import authresult.UnexpectedErrorResult
import authresult.VerificationNeededResult
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.quavenor.core.LazyString
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.manager.model.ChangePasswordAuthInfo
import com.quavenor.core.manager.model.CheckSocialAuthInfo
import com.quavenor.core.manager.model.EndTrialAuthInfo
import com.quavenor.core.manager.model.EndTrialBySocialAuthInfo
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.manager.model.RecoveryAuthInfo
import com.quavenor.core.manager.model.RegisterAuthInfo
import com.quavenor.core.manager.model.SocialAuthInfo
import com.quavenor.core.manager.model.TrialAuthInfo
import com.quavenor.core.manager.model.VerificationRequested
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.manager.model.VerificationUnknownError
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.microservices.auth.response.AuthCode
import com.quavenor.core.microservices.auth.response.LoginResponseV2
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.microservices.auth.response.VerifyResponse
import com.quavenor.core.microservices.auth.response.VerifyType
import io.reactivex.Single
import kyc.KycRequests
import touchid.TouchIdProvider

class NewAuthProvider(val kycRequests: KycRequests,
                      val apiConfig: ApiConfig,
                      val touchIdProvider: TouchIdProvider,
                      val authRequests: AuthRequests) : AuthProvider {

    companion object {
        @JvmStatic
        fun VerifyResponse.toVerificationStatus(): VerificationStatus = when (code) {
            AuthCode.SUCCESS -> VerificationSuccess(ttl)
            AuthCode.VERIFY -> VerificationRequested(message, ttl)
            else -> {
                // token errors are reported separately from other failures
                VerificationUnknownError(message, ttl, arrayOf(AuthCode.BAD_TOKEN, AuthCode.TOKEN_EXPIRED).contains(code))
            }
        }
    }

    /**
     * Only SUCCESS runs more network work. Every other code is wrapped in Single.just, so the
     * server's failure codes arrive as results, not as stream errors.
     */
    fun LoginResponseV2.handleLoginResponse(): Single<AuthResult> = when (code) {
        AuthCode.SUCCESS -> completeAuthorization()
        AuthCode.REQUESTS_LIMIT_EXCEEDED -> Single.just(
                RequestsLimitExceededResult(LazyString.orNull(message), LazyString.orNull(code.value))
        )
        AuthCode.NOT_REGISTERED -> Single.just(
                NotRegisteredResult(LazyString.orNull(message), LazyString.orNull(code.value))
        )
        AuthCode.VERIFICATION_NEEDED -> Single.just(
                VerificationNeededResult(LazyString.orNull(message), LazyString.orNull(code.value))
        )
        // All of these input and duplicate-account codes share one InvalidDataResult, so callers
        // tell them apart only by the code value.
        AuthCode.INVALID_CREDENTIALS,
        AuthCode.DUPLICATE_EMAIL,
        AuthCode.DUPLICATE_PHONE,
        AuthCode.DUPLICATE_SOCIAL_ACCOUNT,
        AuthCode.PASSWORD_TOO_SHORT,
        AuthCode.INVALID_IDENTIFIER,
        AuthCode.INVALID_EMAIL,
        AuthCode.INVALID_PHONE ->
            Single.just(
                    InvalidDataResult(message, code.value)
            )
        else -> {
            // The third argument joins message and code value with no separator, so "Oops" and
            // "E1" give "OopsE1". Because this is a string template, a null message shows up as
            // the text null.
            Single.just(
                    UnexpectedErrorResult(message, code.value, "$message${code.value}")
            )
        }
    }

    /**
     * fromCallable delays the refresh until subscription. toSingle emits SuccessResult only after
     * kycRequests.refresh() completes, so a failed refresh makes the whole login fail instead of
     * returning a result.
     */
    fun completeAuthorization(): Single<AuthResult> {
        return Single.fromCallable { apiConfig }
                .flatMapCompletable { kycRequests.refresh() }
                .toSingle { SuccessResult }
    }

    /**
     * The EMAIL send response is always mapped to VerificationRequested without checking its code,
     * unlike the paths that use toVerificationStatus.
     */
    fun requestEmailVerification(): Single<VerificationStatus> {
        return authRequests.sendVerification(VerifyType.EMAIL)
                .map {
                    VerificationRequested(it.message, it.ttl)
                }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Interface
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun isAvailable(): Boolean = true

    override fun recover(authInfo: RecoveryAuthInfo): Single<AuthResult> {
        return authRequests.recover(authInfo.identifier)
                .flatMap { it.handleLoginResponse() }
    }

    override fun login(authInfo: LoginAuthInfo): Single<AuthResult> {
        // The identifier's value is sent as a string, along with the password, the token and the
        // turnstile token.
        return authRequests.login(authInfo.identifier.value.toString(), authInfo.password, authInfo.token, authInfo.turnstileToken)
                .flatMap { it.handleLoginResponse() }
                .doOnSuccess {
                }
    }

    override fun register(authInfo: RegisterAuthInfo, onPushRegistered: (() -> Unit)?): Single<AuthResult> {
        // The registration request goes out only after touchIdProvider.get() emits, and an error
        // from it fails the registration.
        return touchIdProvider.get()
                .flatMap {
                    authRequests.register(this, authInfo)
                }
                .flatMap { it.handleLoginResponse() }
                .doOnSuccess {
                }
    }

    override fun startTrial(authInfo: TrialAuthInfo): Single<AuthResult> {
        return touchIdProvider.get()
                .flatMap {
                    authRequests.startTrial(this, authInfo)
                }
                .flatMap { it.handleLoginResponse() }
                .doOnSuccess {
                }
    }

    override fun endTrial(authInfo: EndTrialAuthInfo): Single<AuthResult> {
        // The two agreement names are fixed here and match the ones sent by endTrialBySocial.
        return authRequests.endTrial(
                arrayOf("terms", "privacy policy"),
                authInfo.identifier.value.toString(),
                authInfo.password,
                authInfo.token,
                authInfo.countryId
        ).flatMap { it.handleLoginResponse() }
                .doOnSuccess {
                }
    }

    override fun loginWithSocial(authInfo: SocialAuthInfo): Single<AuthResult> {
        return touchIdProvider.get()
                .flatMap {
                    // Social login is the only flow that passes the touch-id value on to the
                    // request.
                    authRequests.loginWithSocial(authInfo, this, it)
                }
                .flatMap { it.handleLoginResponse() }
                .doOnSuccess {
                }
    }

    override fun checkSocialAuth(authInfo: CheckSocialAuthInfo): Single<AuthResult> {
        // Named arguments map the access token to authToken and the info's token to
        // turnstileToken.
        return authRequests.checkSocialAuth(
                appKey = authInfo.appKey,
                authToken = authInfo.accessToken,
                turnstileToken = authInfo.token
        ).flatMap { it.handleLoginResponse() }
                .doOnSuccess {
                }
    }

    override fun endTrialBySocial(authInfo: EndTrialBySocialAuthInfo): Single<AuthResult> {
        return authRequests.endTrialBySocial(
                socialAccessToken = authInfo.accessToken,
                appKey = authInfo.appKey,
                captchaToken = authInfo.token,
                agreements = arrayOf("terms", "privacy policy")
        ).flatMap { it.handleLoginResponse() }
                .doOnSuccess {
                }
    }

    /**
     * A fixed limit of five attempts, not read from configuration.
     */
    override fun getAttemptLimit(): Int = 5

    override fun changePassword(authInfo: ChangePasswordAuthInfo): Single<AuthResult> {
        // Starting from fromCallable delays the changePassword call until subscription, and a
        // throw from it becomes an error signal.
        return Single.fromCallable { Unit }
                .flatMap {
                    authRequests.changePassword(this, authInfo)
                }
                .flatMap { it.handleLoginResponse() }
    }

    override fun verifyPhone(phone: PhoneNumber): Single<VerificationStatus> {
        // The digits are joined with no plus sign or separator, so country code 44 and national
        // number 7911123456 give "447911123456".
        return authRequests.verifyPhone(phone.countryCode.toString() + phone.nationalNumber.toString())
                .doOnSuccess {
                }
                .map { it.toVerificationStatus() }
    }

    override fun verify(verifyInfo: VerifyInfo): Single<AuthResult> {
        // The verify type is worked out from the pending auth info and the chosen method before
        // the request is built.
        val verifyType = verifyInfo.authInfo.resolveVerifyType(verifyInfo.method)
        return authRequests.verify(verifyType, verifyInfo.code, verifyInfo.method, verifyInfo.token)
                .doOnSuccess {
                }
                .flatMap { it.handleLoginResponse() }
    }

    override fun sendVerificationCode(method: VerifyMethod, checkTime: Boolean): Single<VerificationStatus> {
        // flatMap with Single.just has the same effect as map here. Every response code becomes a
        // status, not an error.
        return authRequests.sendVerificationCode(method, checkTime)
                .flatMap { Single.just(it.toVerificationStatus()) }
    }

    override fun confirmCode(code: String): Single<VerificationStatus> {
        return Single.fromCallable { Unit }
                .flatMap { authRequests.confirmCode(code) }
                .onErrorReturn { VerifyResponse(code = AuthCode.INVALID_CODE) }
                .map { it.toVerificationStatus() }
    }

    override fun confirmEmailCode(code: String, checkTime: Boolean): Single<VerificationStatus> {
        return Single.fromCallable { Unit }
                .flatMap { authRequests.confirmEmailCode(code) }
                .flatMap { if (checkTime) refreshVerification() else Single.just(it.toVerificationStatus()) }
    }

    override fun refreshVerification(): Single<VerificationStatus> {
        // The refresh request is delayed until subscription. Its code then decides between
        // success, requested and unknown error.
        return Single.fromCallable { Unit }
                .flatMap { authRequests.refreshVerification() }
                .doOnSuccess {
                }
                .map { it.toVerificationStatus() }
    }

    override fun checkVerification(pendingRequestToken: String?): Single<VerificationStatus> {
        // With no pending token, a new email verification is requested. Otherwise the pending
        // request is checked, its VerificationSuccess is dropped, and the status from
        // refreshVerification is used.
        val verification = if (pendingRequestToken == null) {
            requestEmailVerification()
        } else {
            authRequests.checkVerification(pendingRequestToken)
                    .map { response ->
                        VerificationSuccess(response.ttl)
                    }
                    .flatMap {
                        refreshVerification()
                    }
        }
        // prefs are resolved once for the user current at call time
        val prefs = CrossLogoutUserPrefs.forCurrentUser
        return verification
                .doOnSuccess {
                    // Only successful emissions are stored. An error leaves the saved status
                    // unchanged.
                    prefs.setVerificationStatus(it)
                }
    }
}
