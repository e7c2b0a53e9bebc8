/*
 * Declares the app-side auth operations, each answering once as an Rx Single. The ten sign-in,
 * sign-up, trial, social, password-change and verify calls give an AuthResult, and the six phone
 * and code verification steps give a VerificationStatus. AuthRequests takes an AuthProvider for
 * register, startTrial, loginWithSocial and changePassword, so the two interfaces are used
 * together.
 */
package authprovider

import authresult.AuthResult
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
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

/** Signs users in and up against the auth service, and runs its verifications. */
interface AuthProvider {
    fun isAvailable(): Boolean
    fun recover(authInfo: RecoveryAuthInfo): Single<AuthResult>
    fun login(authInfo: LoginAuthInfo): Single<AuthResult>
    /**
     * onPushRegistered is nullable; a caller with nothing to run after push registration passes
     * null.
     */
    fun register(authInfo: RegisterAuthInfo, onPushRegistered: (() -> Unit)?): Single<AuthResult>
    fun startTrial(authInfo: TrialAuthInfo): Single<AuthResult>
    fun endTrial(authInfo: EndTrialAuthInfo): Single<AuthResult>
    fun loginWithSocial(authInfo: SocialAuthInfo): Single<AuthResult>
    fun checkSocialAuth(authInfo: CheckSocialAuthInfo): Single<AuthResult>
    fun endTrialBySocial(authInfo: EndTrialBySocialAuthInfo): Single<AuthResult>
    fun getAttemptLimit(): Int
    fun changePassword(authInfo: ChangePasswordAuthInfo): Single<AuthResult>
    fun verifyPhone(phone: PhoneNumber): Single<VerificationStatus>
    fun verify(verifyInfo: VerifyInfo): Single<AuthResult>
    fun sendVerificationCode(method: VerifyMethod, checkTime: Boolean): Single<VerificationStatus>
    fun confirmCode(code: String): Single<VerificationStatus>
    /**
     * Takes checkTime like sendVerificationCode, while AuthRequests.confirmEmailCode takes only
     * the code.
     */
    fun confirmEmailCode(code: String, checkTime: Boolean): Single<VerificationStatus>
    fun refreshVerification(): Single<VerificationStatus>
    /**
     * pendingRequestToken may be null here, while AuthRequests.checkVerification takes a non-null
     * token.
     */
    fun checkVerification(pendingRequestToken: String?): Single<VerificationStatus>
}
