/*
 * Selects a digital asset for the tab before the trade room opens, then drives the expiration and
 * strike chooser by clicks. Each pick is checked in three places: the chooser's row selection, the
 * instrument repository's tab instrument, and the panel's strike text and mode switch. Every step
 * waits with session.await and re-reads the tab instrument on each try. The steps run in order:
 * first a 5 minute expiration, then a strike picked by hand, then a different expiration, which
 * returns the strike mode from MANUALLY to CLOSEST.
 */
package com.quavenor.instrument.expirations

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ApplicationProvider
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.strikes.StrikeSelectionMode
import com.quavenor.start.TradeRoomSession
import instrumentscomponent.InstrumentsComponentHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The digital option panel's expiration row opens the expiration and strike chooser over the
 * panel with the strikes' profit percents; picking the 5 minute expiration and then a strike
 * selects both on the tab's option (the strike by hand), and the panel shows the picked strike;
 * picking another expiration then turns the strike back to the closest one.
 */
@RunWith(RobolectricTestRunner::class)
class DigitalExpirationChooserTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun picksInTheChooserSetTheTabsExpirationAndStrike() {
        // getValue(1) takes the entry keyed 1 from the first emission for digital instruments and
        // throws if there is none.
        val asset = assets.AssetManager.Default.getAssets(InstrumentType.DIGITAL_INSTRUMENT).blockingFirst().getValue(1)
        // Selected before openTradeRoom, so the first tab opens on this digital asset.
        TabHelper.instance().selectAsset(asset)
        val activity = session.openTradeRoom()
        session.await("the option panel with its strike") {
            activity.findViewById<View>(R.id.btnExpiration)?.isShown == true &&
                activity.findViewById<TextView>(R.id.strikeValue)?.text?.isNotEmpty() == true
        }
        activity.requireViewById<View>(R.id.btnExpiration).performClick()
        // "1 minute", its expiration (selected), "5 minutes", its expiration
        session.await("the chooser's expirations, the nearest one selected, and its strikes") {
            val expirations = activity.findViewById<RecyclerView>(R.id.expirations)
            val strikes = activity.findViewById<RecyclerView>(R.id.strikes)
            // Four expiration rows, with index 1 selected, and five strike rows.
            expirations != null && expirations.childCount == 4 && expirations.getChildAt(1).isSelected &&
                strikes != null && strikes.childCount == 5
        }
        session.await("the profit percents of the selected strike's call and put, from its quotes") {
            // Row 2 is the middle of the five strikes, the selected one.
            val row = activity.requireViewById<RecyclerView>(R.id.strikes).getChildAt(2)
            row.requireViewById<TextView>(R.id.digitalStrikeUp).text.endsWith("%") &&
                row.requireViewById<TextView>(R.id.digitalStrikeDown).text.endsWith("%")
        }
        // Row 3 is the expiration under the "5 minutes" header.
        activity.requireViewById<RecyclerView>(R.id.expirations).getChildAt(3).performClick()

        val repository = InstrumentsComponentHolder.get(ApplicationProvider[activity]).instrumentRepository()
        var option: Instrument? = null
        session.await("the 5 minute expiration on the tab's option, with its strikes") {
            option = repository.observeTabInstrument().blockingGet()
            // Period is in milliseconds: 5 minutes is 300,000.
            option?.selectedExpiration?.period == TimeUnit.MINUTES.toMillis(5) && option?.strikes?.size == 5
        }
        session.await("the new expiration's strikes in the chooser") {
            val strikes = activity.findViewById<RecyclerView>(R.id.strikes)
            // The chooser stays open after an expiration pick, with row 3 selected and the middle
            // strike selected again.
            activity.requireViewById<RecyclerView>(R.id.expirations).getChildAt(3).isSelected &&
                strikes?.childCount == 5 && strikes.getChildAt(2).isSelected
        }
        // the lowest strike, picked by hand
        activity.requireViewById<RecyclerView>(R.id.strikes).getChildAt(0).performClick()
        // minBy over value gives the strike that row 0 stands for, so the list runs from the
        // lowest strike upward.
        val lowest = option!!.strikes!!.minBy { it.value }
        session.await("the picked strike on the tab's option") {
            option = repository.observeTabInstrument().blockingGet()
            // The hand pick shows up as MANUALLY mode, alongside the lowest strike.
            option?.selectedStrike == lowest && option?.strikeSelectionMode == StrikeSelectionMode.MANUALLY
        }
        // Formats to the asset's precision with a dot separator; for example, a precision of 5
        // turns 1.1 into "1.10000".
        val strikeText = String.format(Locale.US, "%.${asset.precision}f", lowest.value)
        session.await("the panel showing the picked strike") {
            activity.requireViewById<TextView>(R.id.strikeValue).text.toString() == strikeText
        }
        // The hand-picked strike did not change the 5 minute expiration.
        assertEquals(TimeUnit.MINUTES.toMillis(5), option!!.selectedExpiration!!.period)
        // The mode switch is off while the strike is picked by hand.
        assertFalse(activity.requireViewById<Switch>(R.id.strikeMode).isChecked)

        // another expiration: the hand-picked strike gives way to the closest one again
        activity.requireViewById<RecyclerView>(R.id.expirations).getChildAt(1).performClick()
        // Row 1 is the 1 minute expiration (60,000 ms); the switch turns back on with CLOSEST
        // mode.
        session.await("the 1 minute expiration, its strike following the price again") {
            option = repository.observeTabInstrument().blockingGet()
            option?.selectedExpiration?.period == TimeUnit.MINUTES.toMillis(1) &&
                option?.strikeSelectionMode == StrikeSelectionMode.CLOSEST &&
                activity.requireViewById<Switch>(R.id.strikeMode).isChecked
        }
        // Closes the trade room opened for this test before the session stops.
        session.closeTradeRoom(activity)
    }
}
