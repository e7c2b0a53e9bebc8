package com.quavenor.tradinghistory

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.menu.IMenuRouter
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.portfolio.currency_conversion.CurrencyConversionDetailsFragment
import com.quavenor.portfolio.swap.history.SwapHistoryBottomSheet
import com.quavenor.start.SignedInSession
import com.quavenor.swap.schedule.SwapScheduleFragment
import com.quavenor.tradinghistory.details.PositionDetailsFragment
import com.quavenor.tradinghistory.filter.asset.AssetFilterFragment
import com.quavenor.tradinghistory.filter.date.DateFilterFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The side menu's trading history lists the closed positions the server keeps, under the period applied on the date
 * filter, the assets checked on the asset filter and the types left checked on the type filter; a row opens its details with the result in the balance's currency, and the details' buttons open the
 * overnight fees (whose rates table opens the asset's schedule), the currency conversion (a pair quoted in another currency) and go back to the trade room.
 */
@RunWith(RobolectricTestRunner::class)
class TradingHistoryRouteTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    private fun buy(asset: Int = 1): Long = server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
        addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
        addProperty("instrument_active_id", asset)
        addProperty("instrument_type", "marginal-forex")
        addProperty("side", "buy")
        addProperty("count", if (asset == 3) 10.0 else 1000.0)
    }).let { order -> server.state.positions.single { it.orderId == order.id }.id }

    @Test
    fun menuItemListsTheClosedPositionAndItsRowOpensTheDetails() {
        val closed = buy(3) // USDJPY on a USD balance: its result is converted
        buy() // stays open: not in the history
        val pnl = server.state.closePosition(ServerState.DEMO_USER_ID, closed).pnl()
        server.state.closePosition(ServerState.DEMO_USER_ID, buy()) // EURUSD, closed: left out by the asset filter below

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_container) // its popup container holds the details' sheets
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openTradingHistory(host)

        fun history() = activity.supportFragmentManager.fragments.filterIsInstance<TradingHistoryFragment>().singleOrNull()
        fun list() = history()?.view?.findViewById<RecyclerView>(R.id.positions)?.also {
            it.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            it.layout(0, 0, 1000, 2000)
        }
        idle(15_000) { (list()?.childCount ?: 0) > 1 }
        assertEquals(2, list()!!.childCount)

        // the date filter: a period is a draft until Apply, then it is the bar's label
        val dateLabel = history()!!.requireView().requireViewById<TextView>(R.id.dateFilter)
        idle(5_000) { dateLabel.text == activity.getString(R.string.history_all_time) }
        dateLabel.performClick()
        idle(5_000) { activity.supportFragmentManager.fragments.any { it is DateFilterFragment } }
        val dates = activity.supportFragmentManager.fragments.filterIsInstance<DateFilterFragment>().single().requireView()
        dates.requireViewById<View>(R.id.lastSevenDay).performClick()
        assertEquals(activity.getString(R.string.history_all_time), dateLabel.text.toString())
        dates.requireViewById<View>(R.id.apply).performClick()
        idle(5_000) { dateLabel.text == activity.getString(R.string.history_last_7_days) }
        assertEquals(activity.getString(R.string.history_last_7_days), dateLabel.text.toString())
        idle(5_000) { (list()?.childCount ?: 0) > 0 }

        // the asset filter: the closed positions' assets, one checked and applied is the bar's label and limits the list
        val assetLabel = history()!!.requireView().requireViewById<TextView>(R.id.assetFilter)
        assertEquals(activity.getString(R.string.all_assets), assetLabel.text.toString())
        assetLabel.performClick()
        fun assets() = activity.supportFragmentManager.fragments.filterIsInstance<AssetFilterFragment>().singleOrNull()?.view
        fun choices() = assets()?.findViewById<LinearLayout>(R.id.assets)?.let { box -> (0 until box.childCount).map { box.getChildAt(it) as CheckBox } }.orEmpty()
        idle(5_000) { choices().size == 2 }
        assertEquals(setOf("1", "3"), choices().map { it.text.toString() }.toSet())
        choices().single { it.text == "3" }.isChecked = true
        assets()!!.requireViewById<View>(R.id.apply).performClick()
        idle(5_000) { assetLabel.text == "3" && list()?.childCount == 1 }
        assertEquals("3", assetLabel.text.toString())
        assertEquals(1, list()!!.childCount)

        // the type filter: the types as check boxes, one unchecked and applied is the bar's label
        val typeLabel = history()!!.requireView().requireViewById<TextView>(R.id.typeFilter)
        assertEquals(activity.getString(R.string.all_types), typeLabel.text.toString())
        typeLabel.performClick()
        val types = ShadowDialog.getLatestDialog() as AlertDialog
        types.listView.run { measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1000, 2000) }
        types.listView.performItemClick(null, (0 until types.listView.count).first { types.listView.adapter.getItem(it) != "marginal-forex" }, 0)
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(5_000) { typeLabel.text != activity.getString(R.string.all_types) }
        assertEquals(activity.getString(R.string.n_types, types.listView.count - 1), typeLabel.text.toString())
        assertEquals(1, list()!!.childCount)

        list()!!.getChildAt(0).performClick()
        idle(15_000) { activity.supportFragmentManager.fragments.any { it is PositionDetailsFragment } }
        val details = activity.supportFragmentManager.fragments.filterIsInstance<PositionDetailsFragment>().single().requireView()
        assertEquals(closed.toString(), details.requireViewById<TextView>(R.id.subtitle).text.toString())
        // the result in the balance's currency, to its minor units
        assertEquals(CurrencyFormatter.formatMoney(pnl, 2, "USD"), details.requireViewById<TextView>(R.id.pnl).text.toString())

        details.requireViewById<View>(R.id.overnightHistory).performClick()
        idle(5_000) { activity.supportFragmentManager.fragments.any { it is SwapHistoryBottomSheet } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<SwapHistoryBottomSheet>().single()
        assertEquals(closed, sheet.positionModel.id)
        // its rates table opens the asset's overnight schedule in the sheet, a row per weekday charge
        sheet.requireView().requireViewById<View>(R.id.swapRatesTable).performClick()
        fun schedule() = sheet.childFragmentManager.fragments.filterIsInstance<SwapScheduleFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.scheduleList)
        idle(10_000, "the overnight schedule") { (schedule()?.adapter?.itemCount ?: 0) > 0 }
        activity.supportFragmentManager.popBackStackImmediate()

        details.requireViewById<View>(R.id.currencyConversion).performClick()
        fun conversion() = activity.supportFragmentManager.fragments.filterIsInstance<CurrencyConversionDetailsFragment>().singleOrNull()?.view
        fun accountCurrency() = conversion()?.findViewById<View>(R.id.accountCurrency)?.findViewById<TextView>(R.id.value)?.text?.toString()
        idle(10_000) { accountCurrency() == "USD" }
        assertEquals("USD", accountCurrency())
        activity.supportFragmentManager.popBackStackImmediate()

        // back to the trade room: the screens over it close
        details.requireViewById<View>(R.id.tradeRoom).performClick()
        idle(5_000) { history() == null }
        assertEquals(emptyList<Fragment>(), activity.supportFragmentManager.fragments.filter { it is PositionDetailsFragment || it is TradingHistoryFragment })
    }
}
