/*
 * Turns the selected balance into the small low balance popup's state and reports its analytics.
 * Each balance emitted by BalanceMediator passes through getLowBalanceState, which records whether
 * the balance is real and below the practice refill amount. It also sends a notification show
 * event and picks the text and the button. close reads those recorded flags to send the dismiss
 * event, then posts the router's close command on the stream that getNavigationCommands exposes.
 */
package com.quavenor.low_balance_dialog.ui.small

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.R
import com.quavenor.core.IQAccount
import com.quavenor.core.LazyString
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.low_balance_dialog.data.LowBalanceAnalytics
import com.quavenor.low_balance_dialog.ui.router.LowBalanceRouter
import features.FeaturesProvider
import logging.logTag
import routing.Navigation
import routing.NavigationOwner
import state.LowBalanceSmallState
import viewmodel.BaseViewModel

internal class LowBalanceSmallViewModel(
    private val balanceMediator: BalanceMediator,
    private val account: IQAccount,
    private val featuresProvider: FeaturesProvider,
    private val practiceBalanceLimiter: BalanceLimiter,
    val analytics: LowBalanceAnalytics,
    private val navigation: Navigation<LowBalanceRouter>
) : BaseViewModel(), NavigationOwner {

    /** The popup's navigations, as its buttons post them. */
    val navigator: Navigation<LowBalanceRouter> get() = navigation

    /** The practice balance the reload button refills. */
    val practiceRepository: PracticeBalanceReloader = PracticeBalanceReloader(balanceMediator)

    /** Whether the balance seen last is real; null before the first one. */
    val depositAvailable: Boolean? get() = isReal

    /** Whether the balance seen last is below the refill amount; null before the first one. */
    val reloadAvailable: Boolean? get() = isLowBalance

    /** Whether a reload is running. */
    val reloadInProgress: MutableLiveData<Boolean> get() = isProcessing

    /**
     * Written by getLowBalanceState on the balance stream and read by close and the getters, so
     * writes stay visible across threads.
     */
    @Volatile
    private var isReal: Boolean? = null

    @Volatile
    private var isLowBalance: Boolean? = null

    val state: LiveData<LowBalanceSmallState> = balanceMediator.observeSelectedBalance()
        .map(::getLowBalanceState)
        .doOnError {
            Log.w(TAG, it)
        }.toLiveData()
    val isProcessing = MutableLiveData(false)

    override fun getNavigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    fun close() {
        // Copied to locals so the null check and the analytics call use the same values.
        val isReal = isReal
        val isLowBalance = isLowBalance

        if (isReal != null && isLowBalance != null) {
            // The low-balance flag is passed as the isDemoLessDefault argument, and nothing is
            // sent before the first balance has been seen.
            analytics.trackNotificationDismiss(isReal, isLowBalance)
        }

        navigation.commands.postValue(
            navigation.router.close()
        )
    }

    private fun getLowBalanceState(balanceData: BalanceData): LowBalanceSmallState {
        val refillAmount = practiceBalanceLimiter.getRefillAmount(balanceData.currency)
        // A null amount counts as not low. With a refill amount of 100, an amount of 40 is low and
        // an amount of 100 is not.
        val isLowBalance = (balanceData.balance.amount?.let { it < refillAmount }) ?: false
        this.isLowBalance = isLowBalance
        val isReal = balanceData.isReal
        this.isReal = isReal

        val demoBalanceCanDecrease = featuresProvider.getFeatureStatus("decrease-demo-balance")
        // A refill needs a registered account, a low balance and a decrease-demo-balance status
        // other than unrefillably.
        val isCanRefresh =
            !account.isUnregistered() && isLowBalance && demoBalanceCanDecrease != "unrefillably"

        // Sent on every balance emission, not just once per popup.
        analytics.trackNotificationShow(isReal, isLowBalance)

        val text: LazyString
        val btnText: LazyString
        val isRealBalance: Boolean
        val showRefill: Boolean

        // the refill offer is shown only for a practice balance that can be refilled
        if (!isReal && isCanRefresh) {
            val formatedAmount = CurrencyFormatter
                .formatAmount(refillAmount, balanceData.currency)
            text = LazyString.from(R.string.low_balance_practice_reload_n1, formatedAmount)
            btnText =
                LazyString.from(R.string.reload_practice_n1, formatedAmount)
            isRealBalance = false
            showRefill = true
        } else if (!isReal) {
            text = LazyString.from(R.string.low_balance_practice)
            btnText = LazyString.Empty
            isRealBalance = false
            showRefill = false
        } else {
            text = LazyString.from(R.string.low_balance_real)
            btnText = LazyString.Empty
            isRealBalance = true
            showRefill = false
        }

        return LowBalanceSmallState(text, btnText, isRealBalance, showRefill)
    }

    companion object {
        private val TAG = LowBalanceSmallViewModel::class.logTag()
    }
}
