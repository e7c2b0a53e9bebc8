/*
 * Hosts the calculator fragment from its nav entry, with presets off, in a bare activity. The test
 * sets the amount and the coefficient on the fragment's view model and presses the × and ÷ views,
 * reading the model's amount after each press.
 */
package com.quavenor.instrument

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.instrument.amounttools.AmountCalculatorFragment
import com.quavenor.instrument.amounttools.CalculatorViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The amount calculator: × and ÷ apply the coefficient to the amount; ÷ 0 leaves it. */
@RunWith(RobolectricTestRunner::class)
class AmountCalculatorScreenTest {

    @Test
    fun multiplyAndDivideApplyTheCoefficient() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val entry = AmountCalculatorFragment.navEntry(showPresets = false)
        val fragment = entry.createFragment(activity)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, entry.tag).commitNow()
        // Idling lets the fragment finish creating its view before the model and the views are
        // used.
        shadowOf(Looper.getMainLooper()).idle()

        // This is the model the fragment uses, so the button presses act on the values set here.
        val model = CalculatorViewModel.get(fragment)
        model.updateAmount(10.0)
        model.updateCoefficient(2.0)
        val view = fragment.requireView()
        view.requireViewById<android.view.View>(R.id.multiplication).performClick()
        // repeated taps within the debounce window are dropped
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // 10 × 2 = 20.
        assertEquals(20.0, model.amount, 0.0)
        view.requireViewById<android.view.View>(R.id.division).performClick()
        // repeated taps within the debounce window are dropped
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // 20 ÷ 2 = 10.
        assertEquals(10.0, model.amount, 0.0)
        model.updateCoefficient(0.0)
        view.requireViewById<android.view.View>(R.id.division).performClick()
        // repeated taps within the debounce window are dropped
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // With a coefficient of 0 the division changes nothing and the amount stays 10.
        assertEquals(10.0, model.amount, 0.0)
    }
}
