/*
 * Tests InsuranceCallPutViewModel over a real InsuranceAmountRepositoryImpl. The repository's
 * insurance, margin flag and tab come from three processors the test drives. The badge state is
 * collected through observeForever, and the main looper is idled after each change so posted
 * updates reach it. Four steps give one visible badge and three hidden ones. Each hidden case
 * takes away a different condition: a non-margin tab, a non-margin balance, and a status other
 * than AVAILABLE.
 */
package com.quavenor.insurance

import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.tabs.TabInfo
import com.quavenor.insurance.data.InsuranceAmountRepositoryImpl
import com.quavenor.insurance.data.InsuranceRepository
import com.quavenor.insurance.data.InsuranceResponse
import com.quavenor.insurance.data.InsuranceResult
import com.quavenor.insurance.data.InsuranceStatus
import com.quavenor.insurance.ui.call_put_delegate.CallPutBadgeState
import com.quavenor.insurance.ui.call_put_delegate.InsuranceCallPutViewModel
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.processors.BehaviorProcessor
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tabinfo.TabInfoProvider

/** The "Insured $X" badge shows only for AVAILABLE insurance on a margin balance and a margin tab. */
@RunWith(RobolectricTestRunner::class)
class InsuranceBadgeTest {

    /**
     * This processor has no initial value, so nothing is known about insurance until the first
     * response is sent.
     */
    private val insurance = BehaviorProcessor.create<InsuranceResponse>()
    /**
     * The balance starts out marginal. Later steps switch it off and then on again.
     */
    private val marginal = BehaviorProcessor.createDefault(true)
    private val tab = BehaviorProcessor.create<TabInfo>()

    /**
     * Only the instrument type differs between tabs. The asset is always a MarginAsset, so the
     * decision depends on the type.
     */
    private fun tabOf(type: InstrumentType) =
        TabInfo("t", MarginAsset(assetId = 1).apply { instrumentType = type }, UUID.randomUUID())

    @Test
    fun badgeFollowsInsuranceBalanceAndTab() {
        val repository = object : InsuranceRepository {
            override fun observeResults(): Flowable<InsuranceResult> = Flowable.never()
            override val liveStream: Flowable<InsuranceResponse> = insurance
        }
        // Only isMarginal is driven. Every other member returns fixed empty or zero values.
        val mediator = object : BalanceMediator {
            override fun getSelectedBalance() = BalanceData.EMPTY
            override fun getSelectedBalanceType() = BalanceData.TYPE_REAL
            override fun getSelectedBalanceAmount() = 0.0
            override fun findBalanceById(id: Long?) = BalanceData.EMPTY
            override fun isMarginal(): Flowable<Boolean> = marginal
            override fun observeBalances() = Flowable.just(listOf(BalanceData.EMPTY))
            override fun observeMainBalance() = Flowable.just(BalanceData.EMPTY)
            override fun observeSelectedBalance() = Flowable.just(BalanceData.EMPTY)
            override fun resetPracticeBalance() = Completable.complete()
        }
        val tabs = object : TabInfoProvider {
            override fun getTabInfo(assetId: Int, instrumentType: InstrumentType): Maybe<TabInfo> = Maybe.empty()
            override fun currentTabStream(): Flowable<TabInfo> = tab
        }
        val model = InsuranceCallPutViewModel(InsuranceAmountRepositoryImpl(repository, mediator, tabs))
        var badge: CallPutBadgeState? = null
        // observeForever keeps the LiveData active without a lifecycle owner. badge holds the last
        // state posted.
        model.badgeState.observeForever { badge = it }
        val context = RuntimeEnvironment.getApplication()
        fun settle() = shadowOf(Looper.getMainLooper()).idle()

        insurance.onNext(InsuranceResponse(1, InsuranceStatus.AVAILABLE, 1500.0))
        tab.onNext(tabOf(InstrumentType.MARGIN_FOREX_INSTRUMENT))
        settle()
        assertEquals(View.VISIBLE, badge?.visibility)
        // The amount 1500.0 is formatted with a grouping separator and no decimals.
        assertEquals("Insured $1,500", badge?.badgeText?.get(context)?.toString())

        tab.onNext(tabOf(InstrumentType.TURBO_INSTRUMENT))
        settle()
        assertEquals(View.GONE, badge?.visibility)

        // A margin CFD tab alone would allow the badge, so the non-marginal balance sent next is
        // what hides it.
        tab.onNext(tabOf(InstrumentType.MARGIN_CFD_INSTRUMENT))
        marginal.onNext(false)
        settle()
        assertEquals(View.GONE, badge?.visibility)

        marginal.onNext(true)
        // The balance is marginal again but the status is PAID, so the badge stays hidden.
        insurance.onNext(InsuranceResponse(1, InsuranceStatus.PAID, 1500.0))
        settle()
        assertEquals(View.GONE, badge?.visibility)
    }
}
