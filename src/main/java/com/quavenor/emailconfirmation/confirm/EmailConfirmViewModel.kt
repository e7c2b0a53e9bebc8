package com.quavenor.emailconfirmation.confirm

import androidx.lifecycle.MutableLiveData

import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.emailconfirmation.EmailSelectionViewModel

import di.AppSchedulers

import ef.AuthManager
import ef.TimeManager

import ej.BaseViewModel

import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.g_2
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import jf.AuthRequests

import po.Analytics
import po.Config

import zd.LiveEvent
import zh.ConfirmCodeHelper

class EmailConfirmViewModel(
    val authRequests: AuthRequests,
    val timeManager: TimeManager,
    val selectionViewModel: EmailSelectionViewModel,
    val analytics: Analytics,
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

    init {
        // repeated values are skipped through the distinct operator
        @Suppress("MoveLambdaOutsideParentheses")
        g_2(
            requestTime
                .observeOn(AppSchedulers.bg)
                .b0 { time -> Flowable.just(time - timeManager.currentTimeMillis) }
                .v({ isLoading.postValue(true) }, Functions.d, Functions.c)
                .y { it > 0 },
            Functions.a,
            ne0.a_2.a,
        )
            .subscribe({ isLoading.postValue(false) }, {})
            .apply(this::unaryPlus)

        // Posts a unit event 200 ms after each trigger, on the UI scheduler; errors are dropped.
        delayedTrigger
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = {},
                onNext = { unitEvents.postValue(Unit) },
            )
            .apply(this::unaryPlus)

        // After a one-second delay, records the current time in requestTime, which re-runs the
        // remaining-time chain in init.
        requestTrigger
            .delay(1000, TimeUnit.MILLISECONDS)
            .subscribeBy(
                onError = {},
                onNext = { requestTime.onNext(timeManager.currentTimeMillis) },
            )
            .apply(this::unaryPlus)
    }

    companion object {
        /**
         * Read here only; the stored value is a millisecond timestamp compared against
         * timeManager.
         */
        private const val KEY_TIME_REQUEST_EMAIL_CONFIRM = "time_request_email_confirm"
    }
}
