/*
 * Runs a pending margin order's TP/SL change through MarginTpslChangeLimitUseCaseImpl with the
 * trading service and the asset manager replaced by reflection proxies, so no server is reached.
 * Each call on the trading service is recorded as its method name followed by its arguments and
 * then compared, in order, with the expected updateOrder calls.
 */
package com.quavenor.tpsl

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.TradingServiceHolder
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.tpsl.common.usecases.PatchPositionUseCaseImpl
import com.quavenor.tpsl.isolated.usecases.MarginTpslChangeLimitUseCaseImpl
import io.reactivex.Single
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** A pending margin order's TP/SL goes to the server as one order update. */
class MarginTpslChangeLimitTest {

    @Test
    fun anOrderIsUpdatedOnceWithItsInstrumentInTheSlotOfItsSide() = runBlocking {
        val sent = mutableListOf<List<Any?>>()
        // The handler records every method called on the proxy, not only updateOrder, and answers
        // each with an OrderChange of id 7, so any extra request would show up in sent and fail
        // the comparison.
        val requests = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TradingServiceHolder::class.java)) { _, method, args ->
            sent += listOf(method.name) + args.toList()
            Single.just(TradingServiceHolder.OrderChange(id = 7L))
        } as TradingServiceHolder
        // Every call on this asset manager returns null.
        val assets = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AssetManager::class.java)) { _, _, _ -> null } as AssetManager
        val changeLimit = MarginTpslChangeLimitUseCaseImpl(assets, requests, PatchPositionUseCaseImpl())
        val sl = TPSLLevel.fromDouble(TPSLKind.PRICE, 1.1)
        val tp = TPSLLevel.fromDouble(TPSLKind.PRICE, 1.3)

        changeLimit.changeOrderTpsl(42L, InstrumentType.MARGIN_FOREX_INSTRUMENT, "EURUSD-1", 1000.0, sl, tp, false, true)
        changeLimit.changeOrderTpsl(43L, InstrumentType.MARGIN_CFD_INSTRUMENT, "AAPL-2", 5.0, null, tp, true, null)

        // Per the expected lists, the instrument id goes in the fifth argument for forex and in
        // the sixth for CFD, the count becomes a string (1000.0 becomes "1000.0"), and a false
        // comes before the two flags passed: (false, true) is sent as false, false, true.
        assertEquals(
            listOf(
                listOf("updateOrder", InstrumentType.MARGIN_FOREX_INSTRUMENT, 42L, "1000.0", "EURUSD-1", null, sl, tp, false, false, true),
                listOf("updateOrder", InstrumentType.MARGIN_CFD_INSTRUMENT, 43L, "5.0", null, "AAPL-2", null, tp, false, true, null)
            ),
            sent
        )
    }
}
