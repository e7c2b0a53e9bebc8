/*
 * Drives the cross-margin TP/SL model with stub repositories and a stub navigation, with no UI.
 * The click reads the amount, the pending price and the asset. Once the main looper runs, it opens
 * the dialog through the navigation. The stub records the arguments and hands its result straight
 * back, and that result must reach `updateTpsl`.
 */
package com.quavenor.instrument.marginal

import android.os.Looper
import com.quavenor.PendingPrice
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instrument.marginal.cross.confirmation.CrossMarginConfirmationParams
import com.quavenor.instrument.marginal.cross.confirmation.tpsl.CrossMarginTpslModelImpl
import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import com.quavenor.tpsl.hor.TpslData
import di.DisposableContainer
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import mt.TpslNavigation
import mt.TpslRepo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zt.PendingRepo

/** "TP/SL" on the cross-margin confirmation opens the dialog with the new deal's amount and pending price, and keeps what it hands back. */
@RunWith(RobolectricTestRunner::class)
class CrossMarginTpslTest {

    @Test
    fun theDialogGetsTheNewDealAndItsResultIsKept() {
        // A `BehaviorProcessor` with a default value gives each subscriber the current TP/SL at
        // once, as a repository holding state would.
        val tpsl = BehaviorProcessor.createDefault(TpslData(null, null))
        val repo = object : MarginRepo {
            override val asset = MarginRepo.Asset(assetId = 76, type = InstrumentType.FOREX_INSTRUMENT, leverage = 500)
            override val balanceMediator: BalanceMediator = BalanceMediator
            // The 2.5 here is the value expected later as the dialog's quantity.
            override fun amount(): Flowable<Double> = Flowable.just(2.5)
        }
        val stored = mutableListOf<TpslData>()
        val tpslRepo = object : TpslRepo {
            override fun tpslData(): Flowable<TpslData> = tpsl
            override fun updateTpsl(data: TpslData) { stored += data }
        }
        val pending = object : PendingRepo {
            override fun pendingPrice(): Flowable<PendingPrice> = Flowable.just(PendingPrice(1.25, true, true))
        }
        val opened = mutableListOf<NewDealTpslDialogArgs>()
        val result = TpslData(null, null)
        val navigation = object : TpslNavigation {
            // The stub answers synchronously, so the result is stored before the assertions run.
            override fun openTpslDialog(args: NewDealTpslDialogArgs, onResult: (TpslData) -> Unit) {
                opened += args
                onResult(result)
            }
        }
        val disposables = DisposableContainer()
        // `isCall = false` describes a sell, which is why `isLong` is expected to be false.
        val model = CrossMarginTpslModelImpl(CrossMarginConfirmationParams(isCall = false), repo, tpslRepo, pending, navigation, disposables)

        model.onTpSlClicked()
        // Runs whatever the click queued on the main looper before the recorded calls are read.
        shadowOf(Looper.getMainLooper()).idle()

        // `single()` fails if the dialog was opened zero times or more than once.
        val args = opened.single()
        assertEquals(false, args.isLong)
        assertEquals(2.5, args.quantity, 0.0)
        assertEquals(1.25, args.pendingPrice!!, 0.0)
        assertEquals(500, args.leverage)
        assertEquals(76, args.assetId)
        // The exact object handed back by the dialog must be the only value stored.
        assertEquals(listOf(result), stored)
        // Disposing the container ends the subscriptions the model made.
        disposables.dispose()
    }
}
