package com.quavenor.portfolio

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.portfolio.currency_conversion.CurrencyConversionDetailsFragment
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import com.quavenor.tradinghistory.details.PositionDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.FieldRowBinding

/** A closed position's history details open its currency conversion over them, with the close rate as the latest rate. */
@RunWith(RobolectricTestRunner::class)
class CurrencyConversionDetailsTest {

    private var host: ActivityController<FragmentActivity>? = null

    @After
    fun close() {
        host?.pause()?.stop()?.destroy()
    }

    @Test
    fun historyDetailsOpenTheConversionScreenOfAClosedPosition() {
        val position = PortfolioPositionAdapter(
            PortfolioPosition(
                id = "42", instrumentType = InstrumentType.MARGIN_FOREX_INSTRUMENT, assetId = 1,
                rawEvent = JsonObject().apply { addProperty("currency_conversion_model", "EXPLICIT") }
            )
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { host = it }.get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.popup })
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.popup, PositionDetailsFragment.newInstance(position)).commitNow()

        val button = activity.requireViewById<View>(R.id.currencyConversion)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.supportFragmentManager
            .findFragmentByTag(CurrencyConversionDetailsFragment::class.java.name) as CurrencyConversionDetailsFragment
        val view = screen.requireView()
        fun row(id: Int) = FieldRowBinding.bind(view.requireViewById<View>(id))

        val latest = row(R.id.latestExchangeRate)
        assertEquals("Close exchange rate", latest.title.text.toString())
        assertEquals("-", latest.value.text.toString()) // neither a call asset nor an active rate
        // only the fields with a tooltip show the info icon; the account currency has none
        assertEquals(View.VISIBLE, row(R.id.assetCurrency).info.visibility)
        assertEquals(View.GONE, row(R.id.accountCurrency).info.visibility)
        assertEquals(activity.getString(R.string.currency_conversion_formula),
            view.requireViewById<android.widget.TextView>(R.id.currencyConversionFormula).text.toString())
    }
}
