/*
 * Builds a LowBalanceNoticeViewModel from hand-written fakes for each case and reads the first
 * state it publishes. The fakes fix the balance as one practice USD balance whose every stream
 * emits once and give the account only a chosen suspension flag. The analytics fake records in
 * shows the flag that each notice show is reported with. JUnit makes a new instance per test, so
 * shows collects the reports of one test's state() calls in call order.
 */
package com.quavenor.low_balance.ui.notice

import android.os.Looper
import com.quavenor.core.IQAccount
import com.quavenor.core.LazyString
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.data.mediators.BalanceLimits
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.low_balance.data.LowBalanceAnalytics
import io.reactivex.Completable
import io.reactivex.Flowable
import jy.LowBalanceNoticeState
import ky.NavigationCommands
import navigation.NavigationChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The low practice balance notice offers a reload only below the practice limit and while the
 * account is not suspended; it reports the show with the below-limit flag.
 */
@RunWith(RobolectricTestRunner::class)
class LowBalanceNoticeViewModelTest {

    private val shows = mutableListOf<Boolean>()

    /**
     * Each call builds a fresh model, so reports add up in shows across calls.
     */
    private fun state(amount: Double, suspended: Boolean = false): LowBalanceNoticeState {
        val balance = BalanceData(Balance(4, 1, BalanceData.TYPE_PRACTICE, "USD", amount, 0.0, false), Currency(name = "USD"))
        val mediator = object : BalanceMediator {
            override fun getSelectedBalance() = balance
            override fun getSelectedBalanceType() = BalanceData.TYPE_PRACTICE
            override fun getSelectedBalanceAmount() = amount
            override fun findBalanceById(id: Long?) = balance
            override fun isMarginal() = Flowable.just(false)
            override fun observeBalances() = Flowable.just(listOf(balance))
            override fun observeMainBalance() = Flowable.just(balance)
            override fun observeSelectedBalance() = Flowable.just(balance)
            override fun resetPracticeBalance() = Completable.complete()
        }
        // Delegation to IQAccount.EMPTY supplies every other member; only isSuspended is changed.
        val account = object : IQAccount by IQAccount.EMPTY {
            override val isSuspended = suspended
        }
        val analytics = object : LowBalanceAnalytics {
            override fun reportNotificationShow(isDemoLessDefault: Boolean) { shows += isDemoLessDefault }
            override fun reportNotificationClick(isDemoLessDefault: Boolean) {}
            override fun reportNotificationClickReset(isDemoLessDefault: Boolean) {}
        }
        val commands = object : NavigationCommands {
            override fun close(): (IQFragment) -> Unit = {}
        }
        val model = LowBalanceNoticeViewModel(
            mediator, account, BalanceLimiter.Impl(BalanceLimits()), analytics, NavigationChannel(commands)
        )
        var result: LowBalanceNoticeState? = null
        model.state.observeForever { result = it }
        // Idling the main looper runs the pending work that delivers the state to the observer;
        // checkNotNull fails the test if nothing arrived.
        shadowOf(Looper.getMainLooper()).idle()
        return checkNotNull(result)
    }

    @Test
    fun belowLimitOffersReload() {
        val s = state(500.0)
        assertTrue(s.canBuy)
        // A reload offer comes with a non-empty button description.
        assertFalse(s.buttonDescription == LazyString.Empty)
        assertEquals(listOf(true), shows)
    }

    @Test
    fun atLimitOrSuspendedCannotReload() {
        assertFalse(state(10000.0).canBuy)
        assertFalse(state(500.0, suspended = true).canBuy)
        // The flag follows the amount alone: 10000 reports false, while 500 reports true even
        // though the suspended account cannot reload.
        assertEquals(listOf(false, true), shows)
    }
}
