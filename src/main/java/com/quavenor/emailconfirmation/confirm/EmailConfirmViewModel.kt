package com.quavenor.emailconfirmation.confirm

import androidx.lifecycle.MutableLiveData

import authrequests.AuthRequests
import com.quavenor.config.Config
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.emailconfirmation.EmailSelectionViewModel

import confirmcode.ConfirmCodeHelper
import di.AppSchedulers

import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.TimeManager

import viewmodel.BaseViewModel

import emailconfirm.EmailConfirmAnalytics
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.manager.model.VerificationSuccess
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit
import livedata.LiveEvent




class EmailConfirmViewModel(
    val authRequests: AuthRequests,
    val timeManager: TimeManager,
    val selectionViewModel: EmailSelectionViewModel,
    val analytics: EmailConfirmAnalytics,
    val email: String,
    val fromKyc: Boolean,
    val config: Config,
    val confirmCodeHelper: ConfirmCodeHelper,
    val authManager: AuthManager,
) : BaseViewModel() {

    val requestTrigger = PublishProcessor.create<Unit>()
    val delayedTrigger = PublishProcessor.create<Unit>()

    //<editor-fold desc="RequestTimeout">
    val crossLogoutPrefs = CrossLogoutUserPrefs.getForCurrentUser()
    /**
     * Seeded from the per-user prefs; 0 when nothing is stored under the key, so the remaining
     * time starts out non-positive.
     */
    val requestTime = IQBehaviorProcessor.create<Long>(crossLogoutPrefs.prefs.getLong(KEY_TIME_REQUEST_EMAIL_CONFIRM, 0L))
    //</editor-fold>


    val mutableMessage = MutableLiveData<String>()
    val message: MutableLiveData<String> = mutableMessage

    /**
     * Starts true; only the init subscriber posts false, so loading shows until that chain emits.
     */
    val isLoading = MutableLiveData(true)

    val isLoadingData: MutableLiveData<Boolean> = isLoading

    val messageEvents = LiveEvent<String>()
    val messageEventsSource = messageEvents

    val unitEvents = LiveEvent<Unit>()

    val status = MutableLiveData(OTPStatus.DEFAULT)

    /** The time left until a new code may be asked for ("mm:ss"); null while none is counted down. */
    val timer = MutableLiveData<String?>()

    /** Whether "Resend code" may be tapped (off while a new code is asked for). */
    val resendEnabled = MutableLiveData(true)

    /** A standalone screen (not inside KYC) shows its own toolbar. */
    var showToolbar: Boolean = !fromKyc

    fun setLifecycleDisposable(disposable: Disposable) = addDisposable(disposable)

    /**
     * A complete code: checked with the server ("confirm-email-code"). A confirmed email ends the
     * flow through the shared selection; a wrong code shows the error, then the code is cleared.
     */
    fun onOtpEntered(code: String) {
        status.postValue(OTPStatus.DEFAULT)
        authManager.confirmCodeWithFlag(code, false)
            .subscribeOn(AppSchedulers.bg)
            .subscribe({ result ->
                if (result is VerificationSuccess) {
                    analytics.trackNext()
                    status.postValue(OTPStatus.SUCCESS)
                    selectionViewModel.state.postValue(true)
                } else {
                    status.postValue(OTPStatus.ERROR)
                    result.message?.let(messageEvents::postValue)
                    delayedTrigger.onNext(Unit)
                }
            }, ::mapError)
            .apply(this::addDisposable)
    }

    /** A new code was asked for: the request time is recorded once it was sent. */
    fun onCodeUpdated(result: VerificationStatus) {
        resendEnabled.postValue(true)
        if (result is VerificationSuccess) requestTrigger.onNext(Unit) else result.message?.let(messageEvents::postValue)
    }

    /** A failed request: its message is shown and the code may be entered again. */
    fun mapError(error: Throwable) {
        resendEnabled.postValue(true)
        status.postValue(OTPStatus.ERROR)
        error.message?.let(messageEvents::postValue)
        delayedTrigger.onNext(Unit)
    }

    init {
        // repeated values are skipped through the distinct operator
        requestTime
            .observeOn(AppSchedulers.bg)
            .flatMap { time -> Flowable.just(time - timeManager.currentTimeMillis) }
            .doOnSubscribe { isLoading.postValue(true) }
            .map { it.coerceAtLeast(0L) }
            .distinctUntilChanged()
            .subscribe({ isLoading.postValue(false) }, {})
            .apply(this::addDisposable)

        // Posts a unit event 200 ms after each trigger, on the UI scheduler; errors are dropped.
        delayedTrigger
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = {},
                onNext = {
                    unitEvents.postValue(Unit)
                    status.postValue(OTPStatus.DEFAULT)
                },
            )
            .apply(this::addDisposable)

        // After a one-second delay, records the current time in requestTime, which re-runs the
        // remaining-time chain in init.
        requestTrigger
            .delay(1000, TimeUnit.MILLISECONDS)
            .subscribeBy(
                onError = {},
                onNext = { requestTime.onNext(timeManager.currentTimeMillis) },
            )
            .apply(this::addDisposable)
    }

    companion object {
        /**
         * Read here only; the stored value is a millisecond timestamp compared against
         * timeManager.
         */
        private const val KEY_TIME_REQUEST_EMAIL_CONFIRM = "time_request_email_confirm"
    }
}
