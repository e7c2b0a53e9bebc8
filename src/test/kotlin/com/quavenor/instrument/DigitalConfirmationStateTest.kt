/*
 * Checks through Robolectric that DigitalConfirmationViewModel, obtained for a set-up
 * FragmentActivity, turns its Args and a coefficient into live data once bindStreams runs. The
 * first test feeds a stub instrument, then checks four things: the asset id, the currency mask,
 * the hint, and the coefficient written to TradePrefs. The second seeds TradePrefs and checks the
 * coefficient text shown on the first bind. In both tests args are set before bindStreams is
 * called.
 */
package com.quavenor.instrument

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.instrument.confirmation.digital.ConfirmationInstrument
import com.quavenor.instrument.confirmation.digital.DigitalConfirmationViewModel
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The digital confirmation's state: the asset, the currency mask and the hint = minimum amount × coefficient. */
@RunWith(RobolectricTestRunner::class)
class DigitalConfirmationStateTest {

    @Test
    fun theHintIsTheMinimumAmountTimesTheCoefficient() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = DigitalConfirmationViewModel.get(activity)
        // Stub instrument whose streams each emit one value, so the hint has a single minimum
        // amount, 1.5, to work from.
        val instrument = object : ConfirmationInstrument {
            override val asset: Asset = TurboBinaryAsset(assetId = 3)
            override val currencyStream: Flowable<Currency> = Flowable.just(Currency(symbol = "$"))
            override val precision = 2
            override val minAmountStream: Flowable<Double> = Flowable.just(1.5)
        }
        model.args = DigitalConfirmationViewModel.Args(true, Flowable.just(instrument), Flowable.just(10.0), Flowable.never())
        // The coefficient is set before binding, and the hint is expected to combine it with the
        // minimum amount: 1.5 × 3.0 = 4.5.
        model.setCoefficient(3.0)
        model.bindStreams()
        // Runs the tasks posted to the main looper so the live data values are set before the
        // asserts read them.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, model.assetData.value!!.assetId)
        assertEquals("$", model.getMaskData().value)
        // The expected hint goes through the same formatter with the stub's precision of 2, so the
        // test does not hard-code the text.
        assertEquals(DigitalConfirmationViewModel.formatWithPrecision(4.5, 2), model.getHintData().value)
        // the coefficient is kept for the next confirmation
        assertEquals(3.0, com.quavenor.core.data.prefs.TradePrefs.storage.getDouble("coefficient_value", 0.0), 0.0)
    }

    @Test
    fun theFirstBindShowsTheDefaultCoefficient() {
        // Seeds the stored coefficient before the model is created; the assertion below expects
        // this 2.0 to be shown.
        com.quavenor.core.data.prefs.TradePrefs.storage.putDouble("coefficient_value", 2.0)
        val model = DigitalConfirmationViewModel.get(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // The instrument stream never emits, so the coefficient text can only come from the stored
        // value.
        model.args = DigitalConfirmationViewModel.Args(true, Flowable.never(), Flowable.just(10.0), Flowable.never())
        model.bindStreams()

        assertEquals(com.quavenor.core.util.NumberFormatUtils.format(2.0, 2, false), model.getCoefficientTextData().value)
    }
}
