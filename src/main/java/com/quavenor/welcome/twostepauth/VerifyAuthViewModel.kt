package com.quavenor.welcome.twostepauth

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.Core
import com.quavenor.core.LazyString
import com.quavenor.core.data.prefs.PrefsHolder
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.toLiveData
import com.quavenor.portfolio.hor.invest.ConsumerAdapter
import com.quavenor.analytics.delivery.ErrorHandler
import com.quavenor.welcome.WelcomeRouter
import com.quavenor.welcome.WelcomeScreen
import com.quavenor.welcome.WelcomeStateViewModel
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import routers.Router

/**
 * The two-step check of a pending sign-in or sign-up ([VerifyInfo]): where the code went, the
 * countdown until it can be sent again, another way to send it, and the typed code sent for
 * confirmation ([LoginConfirmHandler]); the answer is routed by [LoginResultHandler].
 */
class VerifyAuthViewModel(
    info: VerifyInfo,
    val router: Router,
    val scheduler: Scheduler = RxSchedulers.background,
    val timeProvider: Clock = Clock(Core.instance.timeServer),
) : ViewModel() {

    /** The texts the answers fall back on. */
    class Messages {
        val errorText: ButtonText = ButtonText.fromResource(R.string.verify_auth_wrong_code)
        val warningText: ButtonText = ButtonText.fromResource(R.string.verify_auth_check_code)
        val defaultErrorText: ButtonText = ButtonText.fromResource(R.string.verify_auth_failed)
        val pushIdentifierText: ButtonText = ButtonText.fromResource(R.string.mobile_app)
    }

    /** The verification the events describe. */
    class AnalyticsOptions(var currentInfo: VerifyInfo?)

    /** The server's clock in milliseconds. */
    class Clock(private val time: TimeManager) {
        fun currentTimeMillis(): Long = time.currentTime()
    }

    val messages = Messages()
    val analyticsOptions = AnalyticsOptions(info)

    private val isNewVerification = VerifyAuthRepository.instance == null
    private val repository: VerifyAuthRepository =
        VerifyAuthRepository.instance ?: VerifyAuthRepository(info).also { VerifyAuthRepository.instance = it }

    private val disposables = CompositeDisposable()

    val loadingLiveData = MutableLiveData(false)
    val screenLiveData = MutableLiveData<WelcomeScreen>()
    val finishLiveData = MutableLiveData<Unit>()
    val errorLiveData = MutableLiveData<LazyString?>(null)
    val chooseAnotherMethodLiveData = MutableLiveData<List<VerifyMethod>>()

    /** "The code was sent via ..." for the current way of sending. */
    val sentTextLiveData: LiveData<Int> = repository.stateStream
        .map { VerificationCodeSendTextMapper(this)(it.method) }
        .toLiveData()

    /** Where the code went (the phone, the address, or the mobile app). */
    val identifierLiveData: LiveData<ButtonText> = repository.stateStream
        .map { IdentifierMapper(this)(it.method to (it.receiver ?: "")) }
        .onErrorReturn { ErrorToEmptyTextA()(it) }
        .toLiveData()

    /** The time left until the code can be sent again; zero when it can. */
    val millisToRetryLiveData: LiveData<Long> = repository.stateStream
        .map { MillisToRetryMapper(this)(it.timeout ?: 0L) }
        .switchMap { millis -> MillisToRetryFlow(this)(millis).map { it as Long } }
        .toLiveData()

    /** "You can resend the code in mm:ss" while the countdown runs. */
    val retryTextLiveData: LiveData<ButtonText> = repository.stateStream
        .map { MillisToRetryMapper(this)(it.timeout ?: 0L) }
        .switchMap { millis -> MillisToRetryFlow(this)(millis).map { TimeToRetryTextMapper(this)(it as Long) } }
        .onErrorReturn { ErrorToEmptyTextB()(it) }
        .toLiveData()

    init {
        // A new verification starts when the server has just sent its code.
        if (isNewVerification) markCodeRequested()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun showError(text: LazyString) {
        errorLiveData.value = text
    }

    /** Sends [code] for the pending verification. */
    fun confirm(code: String) {
        errorLiveData.value = null
        addDisposable(
            repository.getFirstInfo()
                .observeOn(RxSchedulers.ui)
                .subscribe(ConsumerAdapter(LoginConfirmHandler(this, code), 0), ErrorHandler(LoginErrorHandler(this), 0))
        )
    }

    /** Sends the code again the same way. */
    fun resend() {
        addDisposable(
            repository.getFirstInfo()
                .flatMapCompletable { repository.verify(it, it.method) }
                .observeOn(RxSchedulers.ui)
                .subscribe({ markCodeRequested() }, { ResendErrorHandler(this)(it) })
        )
    }

    /** Lists the other ways the code can be sent. */
    fun chooseAnotherMethod() {
        addDisposable(
            repository.getFirstInfo()
                .map { info -> CODE_METHODS.filter { it != info.method } }
                .subscribe(ConsumerAdapter(ChooseAnotherMethodPostMethods(this), 0), ErrorHandler(ChooseAnotherMethodErrorLogger.instance, 0))
        )
    }

    /** Sends the code by [method] instead. */
    fun selectMethod(method: VerifyMethod) {
        chooseAnotherMethodLiveData.value = emptyList()
        addDisposable(
            repository.getFirstInfo()
                .flatMapCompletable { repository.verify(it, method) }
                .observeOn(RxSchedulers.ui)
                .subscribe({ markCodeRequested() }, { ResendErrorHandler(this)(it) })
        )
    }

    private fun markCodeRequested() {
        PrefsHolder.prefs.putLong(timeProvider.currentTimeMillis(), REQUEST_TIME_KEY)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        /** The ways a code can be sent to the user. */
        val CODE_METHODS = listOf(VerifyMethod.SMS, VerifyMethod.EMAIL, VerifyMethod.PUSH)

        /** The view model of [fragment]'s verification, routed through the activity's welcome state. */
        @JvmStatic
        fun get(fragment: Fragment, info: VerifyInfo): VerifyAuthViewModel {
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    VerifyAuthViewModel(info, WelcomeRouter(WelcomeStateViewModel.get(fragment.requireActivity()))) as T
            }
            return ViewModelProvider(fragment, factory)[VerifyAuthViewModel::class.java]
        }
    }
}
