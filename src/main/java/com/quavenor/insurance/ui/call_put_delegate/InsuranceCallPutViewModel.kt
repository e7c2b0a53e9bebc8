/*
 * Drives the insured-amount badge on the call/put control from the repository's amount flow.
 * Collection starts in init on viewModelScope and ends when that scope is cancelled. Each emitted
 * amount is turned into a CallPutBadgeState and posted to badgeState for the view.
 */
package com.quavenor.insurance.ui.call_put_delegate

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.insurance.data.InsuranceAmountRepositoryImpl
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import logging.Logger
import unnamed.ClassNames
import viewmodel.BaseViewModel

internal class InsuranceCallPutViewModel(
    private val repository: InsuranceAmountRepositoryImpl
) : BaseViewModel(0) {

    companion object {
        val TAG = ClassNames.tagOf(InsuranceCallPutViewModel::class)
    }

    /**
     * Stays unset until the first amount arrives, so observers get nothing before then.
     */
    val badgeState: MutableLiveData<CallPutBadgeState> = MutableLiveData()

    init {
        val scope = viewModelScope
        scope.launch {
            // catch only handles errors from upstream of it, which are logged and end the flow
            // while the badge keeps its last state. Failures thrown while collecting fall through
            // to onFailure.
            runCatching {
                repository.insuranceAmountFlow()
                    .catch { error ->
                        Logger.error(TAG, "error observe insurance call put badge trigger", error)
                    }
                    .collect { amount ->
                        handleCallPutBadgeTrigger(amount)
                    }
            }.onFailure { e ->
                // Cancellation must propagate; any other failure is only logged
                if (e is CancellationException) throw e
                CoroutineErrorLogger.log(scope, "Error in coroutine", e)
            }
        }
    }

    /**
     * A non-null amount, for example 12.5, shows the badge with the insured text formatted through
     * the "$%s" mask with grouping. A null amount hides the badge and empties its text.
     */
    private fun handleCallPutBadgeTrigger(amount: Double?) {
        val badgeState = if (amount != null) {
            CallPutBadgeState(
                visibility = View.VISIBLE,
                badgeText = LazyString.from(
                    R.string.insured_n1,
                    CurrencyFormatter.format(amount, mask = "$%s", useGrouping = true)
                )
            )
        } else {
            CallPutBadgeState(
                visibility = View.GONE,
                badgeText = LazyString.Empty
            )
        }
        // Setting value directly relies on viewModelScope running this on the main thread.
        this.badgeState.value = badgeState
    }

}
