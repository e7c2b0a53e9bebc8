/*
 * Signs in against a local server, opens the trade room on its first tab and drives the turbo
 * option panel's expiration row by clicks. After the chooser's second row is picked, the test
 * re-reads the instrument repository's tab instrument until its selected expiration equals the
 * second entry of its expirations. It then waits for the chooser to close and for the row's text
 * to match ExpirableViewModel's formatting of that pick. A last check draws the time view onto a
 * Canvas that records the text it is given.
 */
package com.quavenor.instrument.expirations

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ApplicationProvider
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.instrument.expirable.ExpirableViewModel
import com.quavenor.instruments.Instrument
import com.quavenor.start.TradeRoomSession
import instrumentscomponent.InstrumentsComponentHolder
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The turbo option panel's expiration row opens the expiration chooser over the panel; picking
 * another expiration selects it on the tab's option, closes the chooser and the row shows it.
 */
@RunWith(RobolectricTestRunner::class)
class BinaryExpirationChooserTest {

    /**
     * The server ticks every 200 milliseconds, which the awaits below depend on for time to move.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    /**
     * JUnit runs this after each test, including one that fails.
     */
    @After
    fun stop() = session.stop()

    @Test
    fun aPickInTheChooserChangesTheTabsExpiration() {
        // the first tab the program's start opens: the server's EURUSD as a turbo option
        val activity = session.openTradeRoom()
        session.await("the first tab") { TabHelper.instance().getCurrentTab() != null }
        session.await("the option panel") { activity.findViewById<View>(R.id.btnExpiration)?.isShown == true }
        activity.requireViewById<View>(R.id.btnExpiration).performClick()
        session.await("the chooser's expirations, the option's first one selected") {
            val list = activity.findViewById<RecyclerView>(R.id.expirationChooserList)
            // At least two rows are needed for the getChildAt(1) click below, and row 0 being
            // selected confirms the option starts on its first expiration.
            list != null && list.childCount >= 2 && list.getChildAt(0).isSelected
        }
        activity.requireViewById<RecyclerView>(R.id.expirationChooserList).getChildAt(1).performClick()

        val repository = InstrumentsComponentHolder.get(ApplicationProvider[activity]).instrumentRepository()
        // A var so that the await block can reassign it on each try; it keeps the read the
        // condition last held for.
        var option: Instrument? = null
        session.await("the second expiration on the tab's option") {
            option = repository.observeTabInstrument().blockingGet()
            option?.selectedExpiration != null && option?.selectedExpiration == option?.expirations?.getOrNull(1)
        }
        // The pick is taken from the instrument and not from the row, so the text check below
        // compares against the model's value.
        val picked = option!!.selectedExpiration!!
        session.await("the chooser closed and the row showing the pick") {
            activity.findViewById<View>(R.id.expirationChooserList) == null &&
                activity.requireViewById<TextView>(R.id.expirationTime).text.toString() == ExpirableViewModel.expirationText(picked)
        }
        // The picked expiration lies in the future.
        assertTrue(picked.time > System.currentTimeMillis())
        // the time row draws its colon apart from the digits, to blink it
        val drawn = mutableListOf<String>()
        // Only the String overload of drawText is overridden, so text drawn through any other
        // overload is not recorded.
        activity.requireViewById<View>(R.id.expirationTime).draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += text }
        })
        // The drawn list is the failure message, so a failure shows every string drawn.
        assertTrue(drawn.toString(), ":" in drawn)
        session.closeTradeRoom(activity)
    }
}
