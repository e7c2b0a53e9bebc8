/*
 * Drives the two-factor code confirmation screen: it shows where the code went, limits how soon a
 * new code may be requested, and reports the result of checking a typed code. The init block
 * starts a push listener and a verification refresh, and feeds the stored request time into a
 * countdown through timeSubject. sendCode feeds each new request time into the same countdown. The
 * loading flag that the countdown sets is what resendAvailable exposes, and true there means a new
 * code may be requested.
 */
package com.quavenor.security.twofactor.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import authrequests.AuthRequests
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.manager.model.VerificationSuccess
import io.reactivex.Single
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.push.PushManager
import com.quavenor.push.PushReceiveCondition
import di.AppSchedulers
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.TimeManager
import viewmodel.BaseViewModel
import g40.WithdrawalHistoryActions
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import javax.inject.Inject
import livedata.LiveEvent

class TwoFactorConfirmViewModel @Inject constructor(
    private val authManager: AuthManager,
    pushManager: PushManager,
    timeManager: TimeManager,
    authRequests: AuthRequests,
    private val type: VerifyMethod,
    private val enabled: Boolean
) : BaseViewModel(0) {
    /**
     * Serialized so that onNext calls from init and from sendCode's background subscriber are
     * never delivered concurrently; the behavior processor hands its latest time to the countdown
     * pipeline.
     */
    private val timeSubject: FlowableProcessor<Long> = BehaviorProcessor.create<Long>().toSerialized()
    private val contactLiveData: MutableLiveData<String> = MutableLiveData()
    private val mutableContact = MutableLiveData<String>()
    val contact: MutableLiveData<String> = mutableContact
    private val mutableError = MutableLiveData<String>()
    val error: MutableLiveData<String> = mutableError
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: MutableLiveData<Boolean> = mutableLoading
    private val mutableMessage = LiveEvent<String>()
    val message: LiveEvent<String> = mutableMessage
    private val mutableClose = LiveEvent<String>()
    val close: LiveEvent<String> = mutableClose
    private val mutableSuccess = LiveEvent<Boolean>()
    val success: LiveEvent<Boolean> = mutableSuccess
    private val mutableHint = LiveEvent<String>()
    val hint: LiveEvent<String> = mutableHint
    private val userPrefs: CrossLogoutUserPrefs = CrossLogoutUserPrefs.getForCurrentUser()

    init {
        // Any WithdrawalHistoryActions push received in the background marks the confirmation as
        // finished; an error ends this listener with no notice.
        addDisposable(
            pushManager.observePushes(PushReceiveCondition.BACKGROUND)
                .filter { it is WithdrawalHistoryActions }
                .cast(WithdrawalHistoryActions::class.java)
                .subscribeOn(AppSchedulers.bg)
                .subscribe({ mutableSuccess.postValue(true) }, { })
        )

        // Address the code is sent to, depending on the verify method
        val value = when (type) {
            // An account with no phone number yields a blank address.
            VerifyMethod.SMS -> authManager.getAccountOrEmpty().phoneNumber ?: ""
            VerifyMethod.EMAIL -> authManager.getAccountOrEmpty().email
            else -> ""
        }
        // postValue hands the value to the main thread later, so destination may still hold no
        // value right after construction.
        contactLiveData.postValue(value)

        // A successful refresh sets the resend flag to true; a failure shows the error message.
        addDisposable(
            authRequests.refreshVerification()
                .subscribeOn(AppSchedulers.bg)
                .subscribe(
                    { mutableLoading.postValue(true) },
                    { error -> mutableError.postValue(error.message) }
                )
        )

        // switchMap drops the running countdown whenever a new request time arrives. The flag is
        // posted on every tick before distinctUntilChanged, while the hint is posted only when the
        // remaining value changes. For example, remaining 30 posts false and "30", and remaining 0
        // or below posts true.
        addDisposable(
            timeSubject.observeOn(AppSchedulers.bg)
                .switchMap { requestTime -> timeManager.countdown(requestTime) }
                .doOnNext { remaining -> mutableLoading.postValue(remaining <= 0L) }
                .distinctUntilChanged()
                .subscribe({ remaining -> mutableHint.postValue(remaining.toString()) }, { })
        )

        // Restores the time of the last code request
        timeSubject.onNext(userPrefs.prefs.getLong("time_request_phone_confirm", 0L))
    }

    /**
     * Blocks resending while the request runs. A failure restores the flag and shows the error,
     * and a success stores the request time and restarts the countdown through timeSubject.
     */
    fun sendCode() {
        mutableLoading.postValue(false)
        addDisposable(
            authManager.requestVerifyCode(type, false)
                .subscribeOn(AppSchedulers.bg)
                .subscribe(
                    {
                        // Milliseconds since the epoch, the same form that init reads back from
                        // the preferences.
                        val now = System.currentTimeMillis()
                        userPrefs.prefs.putLong(now, "time_request_phone_confirm")
                        timeSubject.onNext(now)
                    },
                    { error ->
                        mutableLoading.postValue(true)
                        mutableError.postValue(error.message ?: "")
                    }
                )
        )
    }

    /** The method the code goes by, and whether two-step sign-in is being switched on. */
    val verifyMethod: VerifyMethod get() = type
    val isEnable: Boolean get() = enabled

    /** Where the code went (blank: the mobile app). */
    val destination: LiveData<String> get() = contactLiveData
    val errorText: LiveData<String> get() = error
    /** Seconds left before a new code may be asked for. */
    val resendCountdown: LiveData<String> get() = hint
    /**
     * Reads the same flag as loading, so true means a new code may be requested.
     */
    val resendAvailable: LiveData<Boolean> get() = loading
    private val mutableConfirmEnabled = MutableLiveData(false)
    val confirmEnabled: LiveData<Boolean> get() = mutableConfirmEnabled
    private val mutableProgress = MutableLiveData(false)
    val progress: LiveData<Boolean> get() = mutableProgress
    val finishMessage: LiveEvent<String> get() = message
    val finished: LiveEvent<Boolean> get() = success

    /** Checks typed codes with the auth service. */
    val repository = Repository()

    /**
     * Inner class, so each instance uses this view model's authManager and sets its progress flag:
     * true from subscription until the check succeeds, fails or is disposed.
     */
    inner class Repository {
        /** Checks [code]; a right one switches two-step sign-in ([enable]: on) on the service. */
        fun verifyCode(code: String, @Suppress("UNUSED_PARAMETER") enable: Boolean): Single<VerificationStatus> =
            authManager.confirmCode(code)
                .doOnSubscribe { mutableProgress.postValue(true) }
                .doFinally { mutableProgress.postValue(false) }
    }

    /** Confirm is usable once a code is typed; typing hides the last error. */
    fun onCodeChanged(code: String) {
        // This assigns through value, so it must be called on the main thread, unlike the posting
        // methods.
        mutableConfirmEnabled.value = code.isNotBlank()
        if (!error.value.isNullOrEmpty()) mutableError.value = ""
    }

    fun onCodeConfirmed(status: VerificationStatus) {
        // Any status other than VerificationSuccess is shown through its message, or a blank text
        // when it has none.
        if (status is VerificationSuccess) mutableSuccess.postValue(true) else mutableError.postValue(status.message ?: "")
    }

    fun onCodeError(error: Throwable) {
        mutableError.postValue(error.message ?: "")
    }

    companion object
}
