/*
 * Passes each sign-in, sign-up and verification call straight to one AuthProvider method and
 * returns that method's Single unchanged. It adds no state, retries or threading of its own.
 * Account actions give Single<AuthResult>, and code actions give Single<VerificationStatus>. Only
 * getCodeLength and isTrial answer locally: the first from a fixed number, the second from
 * CoreServices.account().
 */
package com.quavenor.core.manager

import authprovider.AuthProvider
import authresult.AuthResult
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.Account
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.model.ChangePasswordAuthInfo
import com.quavenor.core.manager.model.CheckSocialAuthInfo
import com.quavenor.core.manager.model.EndTrialAuthInfo
import com.quavenor.core.manager.model.EndTrialBySocialAuthInfo
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.manager.model.RecoveryAuthInfo
import com.quavenor.core.manager.model.RegisterAuthInfo
import com.quavenor.core.manager.model.SocialAuthInfo
import com.quavenor.core.manager.model.TrialAuthInfo
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.microservices.auth.response.VerifyMethod
import io.reactivex.Single

/**
 * The sign-in and sign-up calls [AuthManager] makes, each handed to the [AuthProvider] that talks
 * to the auth service.
 */
class AuthRepository(private val provider: AuthProvider) {
    fun login(authInfo: LoginAuthInfo): Single<AuthResult> = provider.login(authInfo)
    /**
     * onRegistered goes to the provider as given, null included.
     */
    fun register(authInfo: RegisterAuthInfo, onRegistered: (() -> Unit)?): Single<AuthResult> = provider.register(authInfo, onRegistered)
    /**
     * A trial sign-up; the provider method it calls is startTrial.
     */
    fun anonymRegister(authInfo: TrialAuthInfo): Single<AuthResult> = provider.startTrial(authInfo)
    fun endTrial(authInfo: EndTrialAuthInfo): Single<AuthResult> = provider.endTrial(authInfo)
    /**
     * The overload is picked at compile time by the argument's type. The social variant goes to
     * endTrialBySocial.
     */
    fun endTrial(authInfo: EndTrialBySocialAuthInfo): Single<AuthResult> = provider.endTrialBySocial(authInfo)
    /**
     * Names differ from the provider's here: loginSocial calls checkSocialAuth, and registerSocial
     * calls loginWithSocial.
     */
    fun loginSocial(authInfo: CheckSocialAuthInfo): Single<AuthResult> = provider.checkSocialAuth(authInfo)
    fun registerSocial(authInfo: SocialAuthInfo): Single<AuthResult> = provider.loginWithSocial(authInfo)
    fun recover(authInfo: RecoveryAuthInfo): Single<AuthResult> = provider.recover(authInfo)
    fun changePassword(authInfo: ChangePasswordAuthInfo): Single<AuthResult> = provider.changePassword(authInfo)
    fun verify(verifyInfo: VerifyInfo): Single<AuthResult> = provider.verify(verifyInfo)

    /** Asks for a verification code for the identity (or, without one, for the user's email). */
    fun requestCode(identity: String?): Single<VerificationStatus> = provider.checkVerification(identity)
    /**
     * isMassivePush is passed through unchanged, and its meaning lies in the provider.
     */
    fun requestVerifyCode(method: VerifyMethod, isMassivePush: Boolean): Single<VerificationStatus> =
        provider.sendVerificationCode(method, isMassivePush)
    fun requestPhoneCode(phone: Phonenumber.PhoneNumber): Single<VerificationStatus> = provider.verifyPhone(phone)
    /**
     * Resends by calling refreshVerification. It takes no identity, so which one is used is up to
     * the provider.
     */
    fun requestCodeAgain(): Single<VerificationStatus> = provider.refreshVerification()
    fun confirmCode(code: String): Single<VerificationStatus> = provider.confirmCode(code)
    /**
     * Codes confirmed with the flag go to confirmEmailCode, not to confirmCode.
     */
    fun confirmCodeWithFlag(code: String, isMassivePush: Boolean): Single<VerificationStatus> = provider.confirmEmailCode(code, isMassivePush)

    /** The length of the codes the auth service sends (the code input's default). */
    fun getCodeLength(): Int = 4

    /** Whether the signed-in account is a trial one. */
    fun isTrial(): Boolean = (CoreServices.account() as? Account)?.isTrial ?: false
}
