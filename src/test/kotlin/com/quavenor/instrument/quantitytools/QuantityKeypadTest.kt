/*
 * Hosts the quantity keyboard dialog in a bare `FragmentActivity` and clicks "+less" and then
 * "−more". It collects the two values `QuantityManager.quantityUpdates` emits, each a quantity
 * paired with the instrument type. The asset's 0.5 step and 5.0 minimum set the expected second
 * value. The main looper is idled after each step so the update is emitted before the next click.
 */
package com.quavenor.instrument.quantitytools

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The margin quantity keypad: "−more" steps ten of the asset's steps down, held at the asset's minimum, and the result is stored for the type. */
@RunWith(RobolectricTestRunner::class)
class QuantityKeypadTest {

    @Test
    fun stepButtonsMoveTheQuantityWithinTheLimits() {
        val asset = MarginAsset(assetId = 7, minQty = 5.0, qtyStep = 0.5).apply { instrumentType = InstrumentType.MARGIN_FOREX_INSTRUMENT }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Subscribing before the dialog exists catches both updates; `test()` records them in
        // order.
        val updates = QuantityManager.quantityUpdates.test()
        try {
            val activity = controller.get()
            val dialog = QuantityKeyboardDialog.navEntry(asset, UUID.randomUUID()).createFragment(activity)
            // `commitNow` attaches the dialog synchronously, so `requireView` below has a view.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, dialog).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
            val view = dialog.requireView()

            view.requireViewById<View>(R.id.quantityPanelPlusLess).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            view.requireViewById<View>(R.id.quantityPanelMinusMore).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // Destructuring needs exactly two emissions, which the assert checks first.
            val (raised, lowered) = updates.values().also { assertEquals(2, it.size) }
            assertEquals(InstrumentType.MARGIN_FOREX_INSTRUMENT, lowered.second)
            // +0.5 from a quantity within the limits, then −5 (ten steps) held at the minimum 5
            assertTrue(raised.first >= 5.5)
            // Ten steps of 0.5 make 5.0. From 5.5 that gives 0.5, held at the minimum 5.0; from
            // 12.0 it would give 7.0.
            assertEquals(maxOf(raised.first - 5.0, 5.0), lowered.first, 1e-9)
        } finally {
            // In `finally`, so the subscription and the activity are torn down even when an
            // assertion fails.
            updates.dispose()
            controller.pause().stop().destroy()
        }
    }
}
