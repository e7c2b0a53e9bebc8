package com.quavenor.start

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.quavenor.app.IQApp
import com.quavenor.core.microservices.popupserver.PopupServerRequests
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.InstrumentSchedule
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.popups_impl.PopupRepositoryImpl
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** A signed-in trade room over the server stand-in, as the popup tests open it, and its closing. */
class TradeRoomSession(private val app: IQApp, private val server: StandInServer) {

    /** The screens a test opened: closed after it, so no trade room's popup watcher outlives the test. */
    private val opened = mutableListOf<ActivityController<FragmentActivity>>()

    fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun signIn(signUp: Boolean = false) {
        StandInSession.signIn(app, server, signUp)
        await("the bus session") { runCatching { PopupServerRequests.getPopups().timeout(2, TimeUnit.SECONDS).blockingGet() }.isSuccess }
    }

    fun openTradeRoom(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened += it }.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TradeFragment(), TradeFragment.TAG).commitNow()
        return activity
    }

    /**
     * The trade room opened, then [asset] selected as a user picks it (its tab shows the instrument its type's manager
     * gives it), once the program's start has built the tabs: the asset lists have come and the first tab is selected.
     * That build keeps only the tabs of the types the account trades, so an asset of another type selected before it
     * would be closed again.
     */
    fun openTradeRoomOn(asset: Asset): FragmentActivity {
        val activity = openTradeRoom()
        await("the first tab") { TabHelper.instance().getCurrentTab() != null }
        TabHelper.instance().selectAsset(asset)
        return activity
    }

    fun closeTradeRoom(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager
        fm.beginTransaction().remove(fm.findFragmentByTag(TradeFragment.TAG)!!).commitNow()
    }

    fun stop() {
        opened.forEach { it.pause().stop().destroy() }
        PopupRepositoryImpl.states.onNext(emptyList())
        StandInSession.signOutAndStop(app, server)
    }

    companion object {
        /** The server stand-in's AAPL shares, trading from [opens] to [closes] (seconds). */
        fun aapl(opens: Long, closes: Long) = InvestAsset(
            assetId = 1001, ticker = "AAPL", precision = 2, currencyRight = "USD", minQty = 0.01, qtyStep = 0.01,
            schedule = listOf(InstrumentSchedule(opens, closes))
        )
    }
}
