/*
 * Builds a LowBalanceSmallViewModel from fakes for each case and reads the first state it
 * publishes. The balance given to state() feeds every member of the fake mediator, and the account
 * fake sets only whether the user is authorized. The features fake answers every feature name with
 * the same status string. Analytics calls are recorded as strings in events, and the router's
 * navigations do nothing, so only the state and the recorded show are checked.
 */
package com.quavenor.low_balance_dialog.ui.small

import android.os.Looper
import com.quavenor.core.IQAccount
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceLimiter
import com.quavenor.core.data.mediators.BalanceLimits
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.low_balance_dialog.data.LowBalanceAnalytics
import com.quavenor.low_balance_dialog.ui.router.LowBalanceRouter
import features.FeaturesProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import routing.Navigation
import state.LowBalanceSmallState

/**
 * The small low balance popup offers a practice refill only to a registered user whose practice
 * balance is below the refill amount, unless practice balances are "unrefillably" decreased; a real
 * balance gets the deposit offer.
 */
@RunWith(RobolectricTestRunner::class)
class LowBalanceSmallViewModelTest {

    private val usd = Currency(name = "USD")
    private val events = mutableListOf<String>()

    /**
     * Every balance shares the USD currency; only type and amount vary between cases.
     */
    private fun balance(type: Int, amount: Double) =
        BalanceData(Balance(1, 1, type, "USD", amount, 0.0, false), usd)

    /**
     * The default status "enabled" leaves refills possible; "unrefillably" is passed to take them
     * away.
     */
    private fun state(balance: BalanceData, authorized: Boolean = true, decrease: String = "enabled"): LowBalanceSmallState {
        val mediator = object : BalanceMediator {
            override fun getSelectedBalance() = balance
            override fun getSelectedBalanceType() = balance.balance.type
            override fun getSelectedBalanceAmount() = balance.balance.amount
            override fun findBalanceById(id: Long?) = balance
            override fun isMarginal() = Flowable.just(false)
            override fun observeBalances() = Flowable.just(listOf(balance))
            override fun observeMainBalance() = Flowable.just(balance)
            override fun observeSelectedBalance() = Flowable.just(balance)
            override fun resetPracticeBalance() = Completable.complete()
        }
        val account = object : IQAccount by IQAccount.EMPTY {
            override val isAuthorized = authorized
        }
        val features = object : FeaturesProvider {
            // Whatever feature name the model asks for, it gets this status.
            override fun getFeature(name: String) = Feature(name = name, status = decrease)
            // observeFeatures never emits, so no feature update can change the state after the
            // first read.
            override fun observeFeatures() = Flowable.never<Map<String, Feature>>()
        }
        val analytics = object : LowBalanceAnalytics {
            // The recorded string holds isReal, then isDemoLessDefault.
            override fun trackNotificationShow(isReal: Boolean, isDemoLessDefault: Boolean) { events += "show $isReal $isDemoLessDefault" }
            override fun trackNotificationClick(isReal: Boolean, isDemoLessDefault: Boolean) { events += "click" }
            override fun trackNotificationDismiss(isReal: Boolean, isDemoLessDefault: Boolean) { events += "dismiss" }
            override fun trackPopupShow() {}
            override fun trackPopupConfirm() {}
            override fun trackPopupDismiss() {}
        }
        val router = object : LowBalanceRouter {
            override fun openDeposit(): (IQFragment) -> Unit = {}
            override fun close(): (IQFragment) -> Unit = {}
        }
        val model = LowBalanceSmallViewModel(
            mediator, account, features, BalanceLimiter.Impl(BalanceLimits()), analytics, Navigation(router)
        )
        var result: LowBalanceSmallState? = null
        model.state.observeForever { result = it }
        // Idling the main looper delivers the pending state to the observer before it is read;
        // checkNotNull fails when none came.
        shadowOf(Looper.getMainLooper()).idle()
        return checkNotNull(result)
    }

    @Test
    fun lowPracticeBalanceOfRegisteredUserOffersRefill() {
        val s = state(balance(BalanceData.TYPE_PRACTICE, 500.0))
        assertTrue(s.showReload)
        assertFalse(s.showDeposit)
        // A practice balance of 500 gives one show with isReal false and isDemoLessDefault true,
        // and it is reported exactly once.
        assertEquals("show false true", events.single())
    }

    @Test
    fun noRefillWhenUnregisteredOrUnrefillablyOrNotLow() {
        assertFalse(state(balance(BalanceData.TYPE_PRACTICE, 500.0), authorized = false).showReload)
        assertFalse(state(balance(BalanceData.TYPE_PRACTICE, 500.0), decrease = "unrefillably").showReload)
        // 20000 is not below the refill amount, so it gets no refill even for an authorized user
        // with refills enabled.
        assertFalse(state(balance(BalanceData.TYPE_PRACTICE, 20000.0)).showReload)
    }

    @Test
    fun realBalanceOffersDeposit() {
        val s = state(balance(BalanceData.TYPE_REAL, 5.0))
        assertTrue(s.showDeposit)
        // A real balance, here 5.0, gets the deposit offer and not the practice refill.
        assertFalse(s.showReload)
    }
}
