/*
 * Declares the auth manager's contract in two parts. The first eighteen members repeat
 * AuthRepository's public methods in name and signature. The rest expose the token and the
 * signed-in account. Account state comes both as a plain value and as Flowable streams, with a
 * predicate and a logout processor for subscribers that react to changes.
 */
package com.quavenor.core.manager

import authresult.AuthResult
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.Account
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
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Predicate
import io.reactivex.processors.PublishProcessor

/** Sign-in, registration and the signed-in account, as [AuthManager] provides them. */
interface IAuthManager {
    fun login(authInfo: LoginAuthInfo): Single<AuthResult>
    fun register(authInfo: RegisterAuthInfo, onRegistered: (() -> Unit)?): Single<AuthResult>
    fun anonymRegister(authInfo: TrialAuthInfo): Single<AuthResult>
    fun endTrial(authInfo: EndTrialAuthInfo): Single<AuthResult>
    fun endTrial(authInfo: EndTrialBySocialAuthInfo): Single<AuthResult>
    fun loginSocial(authInfo: CheckSocialAuthInfo): Single<AuthResult>
    fun registerSocial(authInfo: SocialAuthInfo): Single<AuthResult>
    fun recover(authInfo: RecoveryAuthInfo): Single<AuthResult>
    fun changePassword(authInfo: ChangePasswordAuthInfo): Single<AuthResult>
    fun verify(verifyInfo: VerifyInfo): Single<AuthResult>
    fun requestCode(identity: String?): Single<VerificationStatus>
    fun requestVerifyCode(method: VerifyMethod, isMassivePush: Boolean): Single<VerificationStatus>
    fun requestPhoneCode(phone: Phonenumber.PhoneNumber): Single<VerificationStatus>
    fun requestCodeAgain(): Single<VerificationStatus>
    fun confirmCode(code: String): Single<VerificationStatus>
    fun confirmCodeWithFlag(code: String, isMassivePush: Boolean): Single<VerificationStatus>
    fun getCodeLength(): Int
    fun isTrial(): Boolean

    /**
     * The result is nullable, so callers must handle the case where there is no token.
     */
    fun getToken(): String?
    fun tryRefreshAutoLoginToken()
    fun publishHasAccount()
    fun hasAccountStream(): Flowable<Boolean>
    /**
     * Returns a non-null Account at once. To tell a signed-out state, compare it with
     * Account.EMPTY, as SignedInPredicate does.
     */
    fun getAccountOrEmpty(): Account
    fun getAccount(): Flowable<Account>
    /**
     * Each change stream emits the whole Account, not just the changed field, so subscribers read
     * the fields they need from it.
     */
    fun userIdChanges(): Flowable<Account>
    fun userGroupChanges(): Flowable<Account>
    fun userIsTrialChanges(): Flowable<Account>
    fun regulationAndUserGroupChanges(): Flowable<Account>
    fun userIdRegulationAndUserGroupChanges(): Flowable<Account>
    /**
     * The result is a Predicate<Account>, so it plugs straight into Flowable.filter over the
     * account streams.
     */
    fun getPendingChanges(): Predicate<Account>
    /**
     * The processor itself is returned. Subscribers see only logouts that happen after they
     * subscribe, and holders can also call onNext on it.
     */
    fun getLogoutEvents(): PublishProcessor<Unit>
}
