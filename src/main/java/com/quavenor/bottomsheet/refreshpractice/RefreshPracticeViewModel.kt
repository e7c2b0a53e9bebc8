/*
 * Backs the refresh-practice sheet. On creation it takes the first balances list once and picks
 * the first balance's currency, or Currency.EMPTY if the list is empty. It then publishes that
 * currency's formatted minimum limit to messageText. If the balances stream fails or completes
 * without a value, dismissEvent fires instead. The yes button completes the popup through
 * popupManager.
 */
package com.quavenor.bottomsheet.refreshpractice

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import com.quavenor.core.CoreApp
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.util.AmountFormatter
import com.quavenor.popups_api.PopupManager
import com.quavenor.popups_api.RefreshBalancePopup

import extensions.className

import io.reactivex.functions.Function

import com.quavenor.core.data.mediators.BalanceMediator

import viewmodel.BaseViewModel


internal class RefreshPracticeViewModel(
    private val popupManager: PopupManager
) : BaseViewModel() {

    fun onYesButtonClicked() {
        popupManager.completePopupShow()
    }

    fun onPopupInit(p: RefreshBalancePopup) {
    }

    val messageText = MutableLiveData<String>()
    val dismissEvent = MutableLiveData<Any>()

    init {
        val balances = BalanceMediator.instance.observeBalances()
        // firstOrError turns an empty completion into an error, which routes to the dismiss branch
        // below.
        val currencySingle = balances.firstOrError()
            .map(Function { list: List<BalanceData> -> list.firstOrNull()?.currency ?: Currency.EMPTY })
        currencySingle
            .subscribe({ currency ->
                val limiter = BalanceLimiter.Impl(CoreApp.balanceLimits())
                // This uses the same limiter and formatting as the sheet's title, but takes the
                // currency from the balances list.
                messageText.value = AmountFormatter.formatMoney(limiter.min(currency), currency, false, 6)
            }, { dismissEvent.value = Unit })
            .untilDestroy()
    }

    companion object {
        private val TAG = RefreshPracticeViewModel::class.className()

        /**
         * ViewModelProvider returns the instance already in the fragment's store when one exists.
         * The factory is therefore used only on the first request.
         */
        fun get(fragment: Fragment): RefreshPracticeViewModel {
            val factory = ViewModelFactory(fragment)
            return ViewModelProvider(fragment.viewModelStore, factory)[RefreshPracticeViewModel::class.java]
        }
    }
}
