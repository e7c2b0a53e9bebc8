/*
 * Presents the outcome of an activation attempt. The outcome arrives as a constructor argument.
 * The view model pairs it with the latest commission from the repository status and the current
 * balance currency, and publishes the combined IslamicActivationResultState through state after a
 * short debounce. logResultAction reports user actions on one result event made at construction.
 * formatResult turns a string resource and an optional amount into text together with the span of
 * that amount.
 */
package com.quavenor.islamic.ui.activation_result

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.islamic.data.IslamicActivationResult
import com.quavenor.islamic.data.IslamicActivationSuccess
import com.quavenor.islamic.data.IslamicMarginCall
import com.quavenor.islamic.data.IslamicNoMoney
import com.quavenor.islamic.data.IslamicUnknownError
import com.quavenor.islamic.data.analytics.IslamicActivationResultAction
import di.AppSchedulers
import fv.IslamicRepository
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import islamicanalytics.IslamicAnalytics
import islamicnavigation.IslamicNavigator
import islamicresult.AmountText
import islamicresult.IslamicActivationResultState
import java.util.concurrent.TimeUnit
import navigation.LifecycleTracker
import navigation.NavigationChannel
import unnamed.ClassNames
import viewmodel.BaseViewModel

/**
 * Null is treated as an unknown error, both in the state flags and in analytics.
 */
class IslamicActivationResultViewModel(
    private val activationResult: IslamicActivationResult?,
    private val navigation: NavigationChannel<IslamicNavigator>,
    private val repository: IslamicRepository,
    private val balanceMediator: BalanceMediator,
    private val analytics: IslamicAnalytics
) : BaseViewModel(0), LifecycleTracker {

    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = navigation.commands
    val state = MutableLiveData<IslamicActivationResultState>()

    private val resultEvent = analytics.activationResultEvent()

    init {
        // The commission is taken from each status emission; combineLatest builds no state until
        // both commission and currency have emitted at least once.
        val commission = repository.observeStatus().map { it.commission }
        // Currencies count as equal when their names match, so a new balance in the same currency
        // does not rebuild the state.
        val currency = balanceMediator.observeBalance()
            .map { it.currency }
            .distinctUntilChanged { previous, current -> previous.name == current.name }
        // Shows the progress state until the first combined state arrives
        val stateUpdates = Flowable.combineLatest(
            commission,
            currency,
            BiFunction<Double, Currency, IslamicActivationResultState> { sum, balanceCurrency ->
                IslamicActivationResultState(
                    sum,
                    balanceCurrency,
                    activationResult,
                    activationResult is IslamicActivationSuccess,
                    activationResult is IslamicMarginCall,
                    activationResult is IslamicNoMoney,
                    activationResult == null || activationResult is IslamicUnknownError,
                    false
                )
            }
        ).startWith(
            IslamicActivationResultState(null, null, null, false, false, false, false, true)
        ).debounce(
            1L,
            TimeUnit.SECONDS,
            AppSchedulers.computation
        )
        // postValue is needed because debounce emits on the computation scheduler. Only a state
        // that stays for 1 s is posted. If the first combined state arrives within 1 s, the
        // progress state is never posted. On an error the last posted state stays, or, if none was
        // posted yet, the result is posted without an amount.
        var posted = false
        // onError ends the stream, so after any error the state no longer follows commission or
        // currency changes.
        disposeOnCleared(stateUpdates.subscribeBy(onError = {
            if (!posted) {
                // The fallback flags match the combined state: a null result shows as unknown
                // error, and the last flag is false so the screen leaves the progress state.
                state.postValue(
                    IslamicActivationResultState(
                        null,
                        null,
                        activationResult,
                        activationResult is IslamicActivationSuccess,
                        activationResult is IslamicMarginCall,
                        activationResult is IslamicNoMoney,
                        activationResult == null || activationResult is IslamicUnknownError,
                        false
                    )
                )
            }
        }, onNext = {
            posted = true
            state.postValue(it)
        }))
    }

    fun logResultAction(action: IslamicActivationResultAction) {
        // A null result is logged as IslamicUnknownError, which the analytics maps to the failed
        // popup value.
        analytics.logActivationResultAction(resultEvent, action, activationResult ?: IslamicUnknownError)
    }

    companion object {
        val TAG = ClassNames.tag(IslamicActivationResultViewModel::class)

        @JvmStatic
        private fun formatResult(@StringRes resId: Int, amount: Double?, currency: Currency?): AmountText {
            // Amount text is formed only when both amount and currency are known; otherwise the
            // resource is read without arguments.
            val formattedMoney = if (amount != null && currency != null) {
                CurrencyFormatter.format(amount, currency, true, false, 4)
            } else null
            val string = if (formattedMoney != null) {
                CoreServices.formatString(resId, formattedMoney)
            } else {
                CoreServices.getString(resId)
            }
            // The formatted amount is expected at the end of the string
            val position = if (formattedMoney != null) {
                // Example: a 20-character string ending in a 6-character amount gives the span 14
                // to 20, end exclusive as a substring range; with no amount the span is -1 to -1.
                val moneyStartIndex = string.length - formattedMoney.length
                moneyStartIndex to string.length
            } else {
                -1 to -1
            }
            return AmountText(string, position)
        }
    }
}
