/*
 * Turns one balance reading into the text of a low-balance notice and handles its dismissal. The
 * balance stream's first value is mapped through getLowBalanceState into state, and failures are
 * logged. That mapping stores whether the balance was below the limit, and close reports this to
 * analytics before posting the close command to the navigation channel.
 */
package com.quavenor.low_balance.ui.notice

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.core.IQAccount
import com.quavenor.core.LazyString
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.livedata.LiveState
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.low_balance.data.LowBalanceAnalytics
import di.toLiveState
import viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean
import jy.LowBalanceNoticeState
import kotlin.Unit
import navigation.LifecycleTracker
import navigation.NavigationChannel
import ne.tag
import ky.NavigationCommands

class LowBalanceNoticeViewModel(
    private val balanceMediator: BalanceMediator,
    private val account: IQAccount,
    private val practiceBalanceLimiter: BalanceLimiter,
    private val analytics: LowBalanceAnalytics,
    private val navigation: NavigationChannel<NavigationCommands>
) : BaseViewModel(0), LifecycleTracker {

    val state: LiveState<LowBalanceNoticeState>

    /**
     * Only the first balance emission counts, so later balance changes never refresh the notice.
     */
    init {
        state = balanceMediator.balanceFlow()
            .firstOrError()
            .map(::getLowBalanceState)
            .doOnError { Log.e(TAG, "Failed to get low balance state", it) }
            .toLiveState()
    }

    val flagLiveData = MutableLiveData(false)

    /**
     * Whether the balance is below the practice reload limit.
     */
    private val insufficientBalance = AtomicBoolean(false)

    fun close() {
        analytics.trackClose(insufficientBalance.get())
        navigation.channel.postValue(navigation.navigator.close())
    }

    override val navigationCommands: LiveData<IQFragment.() -> Unit> get() = navigation.channel

    private fun getLowBalanceState(data: BalanceData): LowBalanceNoticeState {
        val amount = practiceBalanceLimiter.limit(data.currency)

        // A missing balance amount counts as not below the limit. With a limit of 10000 and a
        // balance of 250, the result is true.
        val isReloadable = data.balance.amount?.let { it < amount.toDouble() } ?: false
        insufficientBalance.set(isReloadable)

        // Analytics gets the raw comparison, so a suspended account with a low balance is tracked
        // as reloadable but shown the non-reloadable text.
        val canBuy = !account.isSuspended && isReloadable

        analytics.trackNotice(isReloadable)

        return if (canBuy) {
            // The same formatted limit fills both the description and the button label.
            val amountStr = CurrencyFormatter.formatAmount(amount.toDouble(), data.currency)

            LowBalanceNoticeState(
                description = LazyString.from(R.string.insufficient_funds_practice_reloadable_n1, amountStr),
                buttonDescription = LazyString.from(R.string.reload_up_to_n1, amountStr),
                canBuy = true
            )
        } else {
            // This branch is reached both when the balance is at or above the limit and when the
            // account is suspended, and it leaves the button label empty.
            LowBalanceNoticeState(
                description = LazyString.from(R.string.insufficient_funds_practice_non_reloadable),
                buttonDescription = LazyString.Empty,
                canBuy = false
            )
        }
    }

    private companion object {

        private val TAG = LowBalanceNoticeViewModel::class.tag
    }
}
