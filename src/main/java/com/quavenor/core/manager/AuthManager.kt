/*
 * Keeps the app's sign-in state in one object: an ssid-based stream of whether a session exists,
 * and an account stream built from profiles. Each sign-in call goes to the auth repository, turns
 * errors into AuthFailure, then records auth type, pending launch flags and analytics before
 * publishHasAccount re-reads the session id. When that flag turns true, init follows a profile
 * stream for the session, and takeAccount turns each profile into the current account, moving
 * pending flags into that user's prefs. Logout resets the account and emits a logout event before
 * calling the server. Callers pick filtered views of the account stream by comparing fields.
 */
package com.quavenor.core.manager

import analytics.authEventParams
import android.annotation.SuppressLint
import com.quavenor.core.manager.SignedInPredicate
import app.ApplicationProvider
import authresult.AuthFailure
import authresult.AuthResult
import authresult.SuccessResult
import com.google.gson.JsonObject
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.app.IQApp
import com.quavenor.core.Account
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.AuthType
import com.quavenor.core.connect.http.Http
import com.quavenor.core.connect.http.unitParser
import com.quavenor.core.ext.fromJson
import com.quavenor.core.microservices.core.executors.AppInitializationRequestExecutor
import com.quavenor.core.microservices.core.response.ProfileResponse
import com.quavenor.core.data.prefs.CorePrefs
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
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.microservices.auth.AuthRequests
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.rx.BehaviorRelay
import com.quavenor.core.rx.RetryStrategy
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.isEmail
import httpconfig.HttpDefaults
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import okhttp3.FormBody

/**
 * The subscriptions made in init and tryRefreshAutoLoginToken keep no Disposable, so nothing here
 * disposes them.
 */
@SuppressLint("CheckResult")
object AuthManager : IAuthManager {

    var authToken: String? = null

    private val TAG = AuthManager::class.java.simpleName

    /**
     * Starts with no value, so hasAccountChanges emits nothing until publishHasAccount first runs;
     * distinctUntilChanged keeps repeated calls with the same answer (every verify or login) from
     * restarting the profile switchMap in init.
     */
    private val hasAccountRelay: BehaviorRelay<Boolean> = BehaviorRelay.create()
    val hasAccountChanges = hasAccountRelay.distinctUntilChanged()

    /** Whether a session exists, for screens that follow sign-in and sign-out. */
    val authState: Flowable<Boolean>
        get() = hasAccountChanges

    /**
     * Holds raw profile JSON, pushed by the ProfileProvider callback in init and by takeAccount
     * when a profile is asked for again.
     */
    private val profileRelay: BehaviorRelay<JsonObject> = BehaviorRelay.create()
    val profileObserved = profileRelay.observeOn(RxSchedulers.main)

    /**
     * Seeded with Account.EMPTY, so readers get a value before any profile; the observed form
     * delivers on the main scheduler, so every account view below calls back on main.
     */
    private val accountRelay: BehaviorRelay<Account> = BehaviorRelay(Account.EMPTY)
    private val accountObserved = accountRelay.observeOn(RxSchedulers.main)

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the getPendingChanges
     * override; logoutEvents and account below are renamed for the same reason.
     */
    @get:JvmName("pendingChangesPredicate") val pendingChanges = SignedInPredicate()
    /**
     * This is based on the profile, while hasAccountRelay is based on the ssid. The two can
     * disagree, for example after sign-in and before the profile arrives.
     */
    private val hasAccount = accountRelay.map { it != Account.EMPTY }.distinctUntilChanged()

    /**
     * A PublishProcessor replays nothing, so only subscribers present at logout see the event; it
     * also ends the session's profile stream through takeUntil in init.
     */
    @get:JvmName("logoutEventsProcessor") val logoutEvents = PublishProcessor.create<Unit>()

    /**
     * Resolved when the object is first touched; the cast throws ClassCastException if the
     * application is not an IQApp.
     */
    val authApi = ApplicationProvider.of(
        CoreServices.application() as IQApp
    ).authRepository()

    private val isTrialStream = accountObserved
        .map { it.isTrial }
        .distinctUntilChanged()

    /**
     * An onError in the profile chain ends that subscription for good, so no later session gets
     * its profile through it; app-init swallows its own errors so one failure does not end the
     * hasAccount subscription. Because hasAccount is distinct, app-init runs once per change from
     * EMPTY to an account, not when one user's account replaces another's.
     */
    init {
        // The first session check runs on the io scheduler, not on the thread that first touches
        // the object.
        RxSchedulers.io.scheduleDirect { publishHasAccount() }

        // The profile is asked for once a session exists (the bus stays connected through sign-in),
        // by a stream of its own for each session, so no profile of an earlier session comes again;
        // it ends at sign-out, so a profile still on its way then does not bring the account back
        hasAccountChanges.switchMap { if (it) ProfileProvider { profileRelay.onNext(it) }.profileStreamSupplier.value.stream().takeUntil(logoutEvents) else Flowable.empty() }
            .subscribeOn(RxSchedulers.io)
            .subscribeBy(
                onError = { Logger.error(TAG, "Unable to get profile account", it) },
                onNext = { takeAccount(it) }
            )
        // once a session's account has come, app-init brings the legal links (profile, GDPR notice)
        hasAccount.filter { it }.flatMapCompletable { AppInitializationRequestExecutor.execute().onErrorComplete() }.subscribe()
    }

    /**
     * With no ssid (null or empty) this completes at once and leaves the account and logout events
     * untouched.
     */
    fun logout(): Completable =
        Single.fromCallable { Http.ssid() ?: "" }
            .flatMapCompletable { ssid ->
                if (ssid.isNotEmpty()) {
                    // Emitted before the request, so subscribers clear local session state even if
                    // the server call fails. Because retryWhen resubscribes the whole chain, every
                    // retry emits another logout event. The account goes back to the signed-out one.
                    val clearSession = Completable.fromAction { logoutEvents.onNext(Unit); accountRelay.onNext(Account.EMPTY) }
                    // An empty form body makes this a POST with no fields.
                    val body = FormBody.Builder().build()
                    // The parsed response is thrown away; only success or failure of the call
                    // matters.
                    val request = Http
                        .execute(
                            Http.newRequestBuilder()
                                .url("${CoreServices.config().baseUrl()}api/v1.0/logout")
                                .post(body),
                            unitParser,
                            HttpDefaults.DEFAULT
                        )
                        .ignoreElement()

                    // doOnComplete runs only once the request succeeds, so if the retries end in
                    // an error, has-account is not republished here.
                    clearSession
                        .andThen(request)
                        .retryWhen(RetryStrategy(tag = "Logout"))
                        .doOnComplete { publishHasAccount() }
                } else {
                    // No session: nothing to clear and no request.
                    Completable.complete()
                }
            }

    /**
     * Any error of an auth call becomes an AuthFailure success, so the doOnSuccess blocks below
     * also run on network errors and callers of these methods never get onError.
     */
    private fun Single<AuthResult>.withErrorFallback(): Single<AuthResult> =
        onErrorReturn { AuthFailure }

    // Emits only when the given comparison reports a change between consecutive accounts
    /** Every account the profile gives, signed-out ([Account.EMPTY]) included. */
    fun accountChanges(): Flowable<Account> = accountObserved

    /** The account signed in now ([Account.EMPTY] when no one is). */
    fun currentAccount(): Account = accountRelay.value ?: Account.EMPTY

    /** What an account-bound stream restarts on: the user and their group. */
    val accountKey: (Account) -> Any = { account -> account.userId to account.groupId }

    /**
     * isSame returning true suppresses the new account; the first one always passes. Example for
     * userIdChanges: accounts (user 5, group 1) then (user 5, group 2) give one emission, and
     * (user 6, group 2) after them gives a second.
     */
    fun accountChanges(isSame: (old: Account, new: Account) -> Boolean): Flowable<Account> =
        accountObserved.distinctUntilChanged { old: Account, new: Account -> isSame(old, new) }

    override fun verify(verifyInfo: VerifyInfo) =
        authApi.verify(verifyInfo)
            .withErrorFallback()
            .doOnSuccess {
                // The event value is 1.0 for SuccessResult and 0.0 otherwise. Has-account is
                // republished for both results.
                CoreServices.analytics().trackEvent("login", if (it is SuccessResult) 1.0 else 0.0, authEventParams(3, null), false)
                publishHasAccount()
            }

    override fun getToken(): String? = authToken

    @SuppressLint("CheckResult")
    override fun tryRefreshAutoLoginToken() {
        // Runs on its own subscription; an error keeps whatever token is stored, while a null
        // result removes it.
        AuthRequests.generateAutoLoginToken()
            .subscribeBy(
                onError = {
                    Logger.warn(TAG, "Could NOT generate auto login token", null)
                },
                onSuccess = {
                    val pref = CorePrefs.storage
                    if (it != null) {
                        pref.writeString("autologin_token", it)
                    } else {
                        pref.remove("autologin_token")
                    }
                }
            )
    }

    /**
     * Profile-based, so it can stay false for a while after sign-in even though the ssid flag is
     * already true.
     */
    override fun hasAccountStream(): Flowable<Boolean> = hasAccount

    /**
     * Example: a change of user with the same regulation and group does not emit here; a group
     * change alone does.
     */
    override fun regulationAndUserGroupChanges(): Flowable<Account> =
        accountChanges { old, new ->
            old.regulation == new.regulation && old.groupId == new.groupId
        }

    override fun endTrial(authInfo: EndTrialAuthInfo) =
        authApi.endTrial(authInfo)
            .withErrorFallback()
            .doOnSuccess {
                // Only a successful end of trial marks a registration launch, which takeAccount
                // later moves into the incoming user's prefs.
                if (it is SuccessResult) {
                    CorePrefs.storage.writeBoolean("shouldWriteRegistrationLaunch", true)
                    CorePrefs.setSignUpNewsletters(true)
                }
                publishHasAccount()
            }


    override fun requestCode(identity: String?) =
        authApi.requestCode(identity)

    override fun userIdChanges(): Flowable<Account> =
        accountChanges { old, new ->
            old.userId == new.userId
        }

    fun userIdAndGroupIdChanges(): Flowable<Account> =
        accountChanges { old, new ->
            old.userId == new.userId && old.groupId == new.groupId
        }

    override fun userIdRegulationAndUserGroupChanges(): Flowable<Account> =
        accountChanges { old, new ->
            old.regulation == new.regulation && old.userId == new.userId && old.groupId == new.groupId
        }

    override fun changePassword(authInfo: ChangePasswordAuthInfo) =
        authApi.changePassword(authInfo)

    override fun getAccountOrEmpty(): Account {
        // Reads the same relay value as currentAccount, with the same EMPTY fallback.
        return accountRelay.processor.value ?: Account.EMPTY
    }

    override fun publishHasAccount() {
        // Any non-null ssid counts as a session; this value drives the profile subscription in
        // init.
        hasAccountRelay.onNext(Http.ssid() != null)
    }

    /**
     * A profile asked for again (a screen's socket channel connected: LoadProfileCallback). The
     * account follows it only while the same user is signed in, so a late answer brings back no
     * signed-out account and no other user's.
     */
    fun onProfileLoaded(profile: JsonObject) {
        val account = Account(fromJson(profile, ProfileResponse::class.java))
        val current = getAccountOrEmpty()
        // Example: with no one signed in the profile is ignored; current user 7 and profile user 9
        // is ignored; user 7 in both goes on to takeAccount, which also republishes the JSON.
        if (current != Account.EMPTY && account.userId == current.userId) takeAccount(account, profile)
    }

    /** The account follows [account] (read from [profile] when asked for again) only where they differ. */
    private fun takeAccount(account: Account, profile: JsonObject? = null) {
        // When nothing differs, no prefs are written, so pending launch flags wait for the next
        // account that does differ.
        if (account == getAccountOrEmpty()) return
        // Only the re-asked path passes a profile; the init path has already pushed its JSON
        // through the ProfileProvider callback.
        profile?.let { profileRelay.onNext(it) }
        val pref = CorePrefs.storage
        // A missing entry reads as -1, so the first account taken always writes its id.
        if (pref.getLong("user_id", -1L) != account.userId) {
            pref.writeLong("user_id", account.userId)
        }
        // The global pending flags set by register, endTrial or anonymRegister move into the
        // per-user store of this account and are cleared, so they mark only the first account
        // taken after they were set.
        CrossLogoutUserPrefs.forUser(account.userId).let { crossLoogoutPrefs ->
            if (pref.readBoolean("shouldWriteRegistrationLaunch", false)) {
                crossLoogoutPrefs.storage.writeBoolean("isRegistrationLaunch", true)
                pref.writeBoolean("shouldWriteRegistrationLaunch", false)
            }

            if (pref.readBoolean("shouldWriteTrialLaunch", false)) {
                crossLoogoutPrefs.storage.writeBoolean("isTrialLaunch", true)
                pref.writeBoolean("shouldWriteTrialLaunch", false)
            }
        }
        // The account is emitted after the prefs writes, so subscribers that read per-user prefs
        // on the new account already see the launch flags.
        accountRelay.onNext(account)
        CoreServices.errorReporter().setUserId(account.userId.toString())
    }

    override fun getPendingChanges(): SignedInPredicate = pendingChanges

    override fun getAccount(): Flowable<Account> = accountObserved

    /** The account stream, for callers that read it as a property. */
    @get:JvmName("accountStream") val account: Flowable<Account> get() = accountObserved

    /** The account stream: [getAccount]. */
    fun observeAccount(): Flowable<Account> = accountObserved

    /** The signed-in user's full name, as the menu shows it. */
    val userName: String get() = currentAccount().fullName

    override fun loginSocial(authInfo: CheckSocialAuthInfo) =
        authApi.loginSocial(authInfo)
            .withErrorFallback()
            .doOnSuccess {
                // Runs for AuthFailure too, so a failed social login still records its auth type.
                CorePrefs.setAuthType(
                    AuthType.fromSocialType(authInfo.socialTypeId)
                )
                publishHasAccount()
            }

    override fun endTrial(authInfo: EndTrialBySocialAuthInfo) =
        authApi.endTrial(authInfo)
            .withErrorFallback()
            .doOnSuccess {
                // Same rule as the other endTrial: launch and newsletter flags only on success,
                // has-account republished either way.
                if (it is SuccessResult) {
                    CorePrefs.storage.writeBoolean("shouldWriteRegistrationLaunch", true)
                    CorePrefs.setSignUpNewsletters(true)
                }
                publishHasAccount()
            }


    override fun isTrial() = authApi.isTrial()

    override fun userIsTrialChanges(): Flowable<Account> =
        accountChanges { old, new ->
            old.isTrial == new.isTrial
        }

    override fun anonymRegister(authInfo: TrialAuthInfo) =
        authApi.anonymRegister(authInfo)
            .withErrorFallback()
            .doOnSuccess {
                // None of these writes depend on the result, so a failed trial registration still
                // sets the trial launch flag that takeAccount later consumes.
                CorePrefs.setAuthType(AuthType.EMAIL)
                CorePrefs.storage.writeBoolean("shouldWriteTrialLaunch", true)
                CorePrefs.setSignUpNewsletters(true)
                publishHasAccount()
                val attributes = authEventParams(3, null).apply { addProperty("is_trial", true) }
                CoreServices.analytics().trackEvent("registration", if (it is SuccessResult) 1.0 else 0.0, attributes, false)
            }

    override fun getLogoutEvents(): PublishProcessor<Unit> = logoutEvents

    override fun requestVerifyCode(method: VerifyMethod, isMassivePush: Boolean) =
        authApi.requestVerifyCode(method, isMassivePush)

    override fun userGroupChanges(): Flowable<Account> =
        accountChanges { old, new ->
            old.groupId == new.groupId
        }

    override fun confirmCode(code: String) =
        authApi.confirmCode(code)

    override fun requestPhoneCode(phone: Phonenumber.PhoneNumber) =
        authApi.requestPhoneCode(phone)

    override fun requestCodeAgain() =
        authApi.requestCodeAgain()

    override fun register(authInfo: RegisterAuthInfo, onRegistered: (() -> Unit)?) =
        authApi.register(authInfo, null)
            .withErrorFallback()
            .doOnSuccess {
                val isSuccess = it is SuccessResult
                if (isSuccess) {
                    CorePrefs.storage.writeBoolean("shouldWriteRegistrationLaunch", true)
                    CorePrefs.setSignUpNewsletters(true)
                    // An identity that passes isEmail is recorded as EMAIL, anything else as
                    // PHONE, and only after a successful registration.
                    CorePrefs.setAuthType(
                        if (authInfo.identity.isEmail()) AuthType.EMAIL else AuthType.PHONE
                    )
                }
                publishHasAccount()
                val attributes = authEventParams(3, null).apply { addProperty("is_trial", false) }
                CoreServices.analytics().trackEvent("registration", if (isSuccess) 1.0 else 0.0, attributes, false)
            }

    override fun recover(authInfo: RecoveryAuthInfo) =
        authApi.recover(authInfo)


    override fun registerSocial(authInfo: SocialAuthInfo) =
        authApi.registerSocial(authInfo)
            .withErrorFallback()
            .doOnSuccess {
                // Auth type and newsletters are set whatever the result; the analytics value still
                // tells success (1.0) from failure (0.0).
                CorePrefs.setAuthType(
                    AuthType.fromSocialType(authInfo.socialTypeId)
                )
                CorePrefs.setSignUpNewsletters(true)
                publishHasAccount()

                val attributes = authEventParams(1, authInfo.socialTypeId)
                    .apply { addProperty("is_trial", false) }

                CoreServices.analytics().trackEvent("registration", if (it is SuccessResult) 1.0 else 0.0, attributes, false)
            }

    override fun confirmCodeWithFlag(code: String, isMassivePush: Boolean) =
        authApi.confirmCodeWithFlag(code, isMassivePush)

    override fun getCodeLength() = authApi.getCodeLength()

    override fun login(authInfo: LoginAuthInfo) =
        authApi.login(authInfo)
            .withErrorFallback()
            .doOnSuccess {
                // Set before the result is checked, so a failed login also overwrites the stored
                // auth type.
                CorePrefs.setAuthType(
                    if (authInfo.identity.isEmail()) AuthType.EMAIL else AuthType.PHONE
                )
                val event = CoreServices.analytics().createEvent("system", "login")
                event.setValue(if (it is SuccessResult) 1 else 0)
                // The event carries the configured host, so login results can be told apart by the
                // server they went to.
                event.setParameter(CoreServices.config().host(), "connection_host")
                event.send()
                publishHasAccount()
            }
}
