package authprovider

import authresult.DelegateIdProvider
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
    fun recover(authInfo: RecoveryAuthInfo): Single<DelegateIdProvider>
    fun login(authInfo: LoginAuthInfo): Single<DelegateIdProvider>
    fun register(authInfo: RegisterAuthInfo, onPushRegistered: (() -> Unit)?): Single<DelegateIdProvider>
    fun startTrial(authInfo: TrialAuthInfo): Single<DelegateIdProvider>
    fun endTrial(authInfo: EndTrialAuthInfo): Single<DelegateIdProvider>
    fun loginWithSocial(authInfo: SocialAuthInfo): Single<DelegateIdProvider>
    fun checkSocialAuth(authInfo: CheckSocialAuthInfo): Single<DelegateIdProvider>
    fun endTrialBySocial(authInfo: EndTrialBySocialAuthInfo): Single<DelegateIdProvider>
    fun getAttemptLimit(): Int
    fun changePassword(authInfo: ChangePasswordAuthInfo): Single<DelegateIdProvider>
    fun verifyPhone(phone: PhoneNumber): Single<VerificationStatus>
    fun verify(verifyInfo: VerifyInfo): Single<DelegateIdProvider>
    fun sendVerificationCode(method: VerifyMethod, checkTime: Boolean): Single<VerificationStatus>
    fun confirmCode(code: String): Single<VerificationStatus>
    fun confirmEmailCode(code: String, checkTime: Boolean): Single<VerificationStatus>
    fun refreshVerification(): Single<VerificationStatus>
    fun checkVerification(pendingRequestToken: String?): Single<VerificationStatus>
}
