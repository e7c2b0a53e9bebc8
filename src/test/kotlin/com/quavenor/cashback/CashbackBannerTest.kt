/*
 * Builds CashbackDepositMethodsViewModel over a data source that emits one CashbackData and a
 * flowable that emits one (refresh, opened) pair, then reads the banner LiveData. A single passing
 * case checks the title text. Each failing case changes exactly one input from that passing case
 * and checks that actions are off or the title is empty.
 */
package com.quavenor.cashback

import android.os.Looper
import banner.CashbackBannerModel
import cashback.CashbackData
import com.quavenor.R
import com.quavenor.cashback.data.models.CashbackConditionsState
import com.quavenor.cashback.data.models.CashbackStatus
import com.quavenor.cashback.ui.deposit.methods_delegate.CashbackDataSource
import com.quavenor.cashback.ui.deposit.methods_delegate.CashbackDepositMethodsViewModel
import com.quavenor.core.ButtonText
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The cashback banner on the deposit methods shows "cashback N%" only for an active offer with
 * available conditions, a positive percent and a status of need-deposit, expired or paid, and only
 * while the banner is refreshed and the user has opened deposits.
 */
@RunWith(RobolectricTestRunner::class)
class CashbackBannerTest {

    /**
     * refresh and opened default to true, so each case can turn off just one of them.
     */
    private fun banner(data: CashbackData, refresh: Boolean = true, opened: Boolean = true): CashbackBannerModel {
        val source = object : CashbackDataSource {
            override fun observeCashbackData() = Flowable.just(data)
        }
        // The second flowable emits a single Pair of refresh and opened.
        val model = CashbackDepositMethodsViewModel(source, Flowable.just(refresh to opened))
        var result: CashbackBannerModel? = null
        // The observer keeps only the latest value it receives.
        model.banner.observeForever { result = it }
        // Running the main looper lets anything posted to the main thread deliver before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle()
        // checkNotNull fails the test if the model never emitted a banner.
        return checkNotNull(result)
    }

    /**
     * The defaults are the case that shows the banner. Conditions are always AVAILABLE here.
     */
    private fun offer(status: CashbackStatus = CashbackStatus.NEED_DEPOSIT, percent: Int? = 5, active: Boolean = true) =
        CashbackData(active, CashbackConditionsState.AVAILABLE, status, percent)

    @Test
    fun activeOfferShowsPercent() {
        val b = banner(offer())
        assertTrue(b.actionsEnabled)
        // The percent 5 reaches the resource format as the string "5".
        assertEquals(ButtonText.fromResource(R.string.cashback_percent_start_n1, "5"), b.title)
    }

    @Test
    fun otherCasesGiveEmptyBanner() {
        assertFalse(banner(offer(status = CashbackStatus.IN_PROGRESS)).actionsEnabled)
        // A percent of 0 is not positive, so the banner gets no actions.
        assertFalse(banner(offer(percent = 0)).actionsEnabled)
        assertFalse(banner(offer(active = false)).actionsEnabled)
        assertFalse(banner(offer(), opened = false).actionsEnabled)
        // With refresh off, the title is checked rather than actionsEnabled, and it is
        // ButtonText.Empty.
        assertEquals(ButtonText.Empty, banner(offer(), refresh = false).title)
    }
}
