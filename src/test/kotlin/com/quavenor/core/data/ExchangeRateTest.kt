package com.quavenor.core.data

import android.os.Looper
import com.quavenor.app.IQApp
import com.quavenor.core.data.repository.DirConvertation
import com.quavenor.core.data.repository.ExchangeRatesRepository
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.math.BigDecimal
import java.time.Duration

/** The rate to the selected balance's currency (margin and TP/SL amounts): one for its own currency, else the server's rate. */
@RunWith(RobolectricTestRunner::class)
class ExchangeRateTest {

    private val app = RuntimeEnvironment.getApplication() as IQApp
    /**
     * The server is started when the instance is built, with its own fresh ServerState.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @After
    fun signOut() = StandInSession.signOutAndStop(app, server)

    @Test
    fun theBalanceCurrencyIsOneAndAnotherIsAskedFor() {
        StandInSession.signIn(app, server)
        val rates = ExchangeRatesRepository.exchangeRatesRepository
        val usd = rates.observeRateForCurrency("USD", DirConvertation.FORWARD).test()
        val jpy = rates.observeRateForCurrency("JPY", DirConvertation.FORWARD).test()
        val deadline = System.currentTimeMillis() + 20_000
        // The loop stops when both have a value or after 20 seconds. It does not fail by itself on
        // timeout: first() below throws if a stream is still empty.
        while ((usd.values().isEmpty() || jpy.values().isEmpty()) && System.currentTimeMillis() < deadline) {
            // Main-looper work runs only when the looper is idled, so the rates could not arrive
            // without this call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // USD is expected to be the selected balance's currency here, so its rate is exactly one.
        assertEquals(BigDecimal.ONE to "USD", usd.values().first().let { it.first to it.second.name })
        // USDJPY's price turned round
        assertEquals(1 / server.state.asset(3).price, jpy.values().first().first.toDouble(), 1e-9)
    }
}
