package com.quavenor.instrument

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.instrument.fragment.InstrumentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The trade room places the deal panel host on its right; the host shows the loading panel until the tab's instrument is known. */
@RunWith(RobolectricTestRunner::class)
class InstrumentPanelHostTest {

    @Test
    fun theTradeRoomHostsTheDealPanelWhichStartsWithTheLoadingPanel() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val fm = activity.supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, TradeFragment(), TradeFragment.TAG).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val trade = fm.findFragmentByTag(TradeFragment.TAG)!!
        val host = trade.childFragmentManager.findFragmentById(R.id.tradeRightPanelContainer)
        assertTrue(host is InstrumentFragment)
        val panels = host!!.requireView() as ViewGroup
        // one panel at a time: the loading one first
        assertEquals(1, panels.childCount)
        assertNotNull(panels.getChildAt(0).findViewById<View>(R.id.instrumentLoading))
        // closed, so the trade room's popup watcher does not outlive the test
        controller.pause().stop().destroy()
    }
}
