/*
 * Feeds PortfolioManager.Impl's open-positions cache with fixed lists and watches
 * TpslParamsUpdateUseCaseImpl.updatesOf. Params holding a position follow that position's id
 * through the lists, while params with no position come back once. The cache is a field shared on
 * the manager object, so tearDown clears it after each test. A second test maps a pending order's
 * raw levels into TP/SL params.
 */
package com.quavenor.tpsl

import com.google.gson.JsonObject
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.refCounted
import com.quavenor.core.microservices.portfolio.response.PortfolioOrder
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.microservices.trading.response.order.TradingOrder
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.position.adapter.PortfolioOrderAdapter
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.TpslParamsUpdateUseCaseImpl
import io.reactivex.Flowable
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import mappers.toOrderTpslParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The TP/SL dialogs follow the deal they opened with through the portfolio manager. */
class TpslParamsUpdatesTest {

    /**
     * A margin CFD position with an empty raw event, where only the id and the asset id vary.
     */
    private fun position(id: String, assetId: Int): Position = PortfolioPositionAdapter(
        PortfolioPosition(id = id, instrumentType = InstrumentType.MARGIN_CFD_INSTRUMENT, assetId = assetId, rawEvent = JsonObject())
    )

    @After
    fun tearDown() {
        // Clears the shared cache so these lists do not reach another test.
        PortfolioManager.Impl.openPositionsListCache = null
    }

    @Test
    fun paramsOfAPositionFollowItsUpdatesAndParamsOfNoDealComeOnce() = runBlocking {
        val opened = position("5", 1)
        val moved = position("5", 2)
        // Three emissions: "4" and "5" together, then "5" unchanged, then "5" on asset 2.
        PortfolioManager.Impl.openPositionsListCache =
            Flowable.just(listOf(position("4", 9), opened), listOf(opened), listOf(moved)).refCounted()
        val updates = TpslParamsUpdateUseCaseImpl(PortfolioManager.Impl)
        val start = TpslParams(1, InstrumentType.MARGIN_CFD_INSTRUMENT, 1, 0.0, true, opened, null, null, TpslChangeSource.PORTFOLIO, com.quavenor.tpsl.api.Tpsl.EMPTY)

        // take(2) ends the collection after two params. The first list gives opened, the unchanged
        // repeat adds nothing, and the third list gives moved.
        val followed = updates.updatesOf(start).take(2).toList()
        assertEquals(listOf(opened, moved), followed.map { it.position }) // the repeat of "5" is dropped, "4" is not its deal
        // Each params' asset id follows its position's asset.
        assertEquals(listOf(1, 2), followed.map { it.assetId })
        assertEquals(TpslChangeSource.PORTFOLIO, followed[1].source)

        val newDeal = TpslParams(3, InstrumentType.MARGIN_FOREX_INSTRUMENT, 50, 10.0, false, null, TpslChangeSource.RIGHT_PANEL)
        // toList finishes, so the flow for params without a position ends after one emission: the
        // params themselves.
        assertEquals(listOf(newDeal), updates.updatesOf(newDeal).toList())
    }

    @Test
    fun paramsOfAPendingOrderCarryItsLevels() {
        val raw = TradingOrder(takeProfitLevelType = TPSLKind.PRICE, takeProfitLevelValue = 1.25, stopLossLevelType = TPSLKind.PERCENT, stopLossLevelValue = 20.0)
        // toOrderTpslParams reads the levels from the order's raw TradingOrder.
        val tpsl = PortfolioOrderAdapter(PortfolioOrder("7", rawEvent = raw)).toOrderTpslParams(TpslChangeSource.PORTFOLIO).tpsl
        assertEquals(TPSLLevel.fromDouble(TPSLKind.PRICE, 1.25), tpsl.takeProfit)
        assertEquals(TPSLLevel.fromDouble(TPSLKind.PERCENT, 20.0), tpsl.stopLoss)
    }
}
