package com.quavenor.keyboard

import amountcalculator.AmountCalculatorComponentHolder
import android.os.Looper
import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** The app-wide deal amount: steps of 1 that never go below 0, each value stored for the selected balance's type. */
@RunWith(RobolectricTestRunner::class)
class DealAmountTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @After
    fun stop() {
        AuthManager.logout().blockingAwait(10, TimeUnit.SECONDS)
        app.graph.stop()
        server.shutdown()
    }

    @Test
    fun stepsByOneNotBelowZeroAndStoresPerBalanceType() {
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        await("the bus") { CoreServices.bus().state == IQBusState.CONNECTED }
        await("the selected balance") { BalanceMediator.getSelectedBalanceType() != 0 }

        val holder = AmountCalculatorComponentHolder.get(app)
        val amount = holder.amountValueUseCase()
        val type = BalanceMediator.getSelectedBalanceType()
        amount.setAmount(2.5)
        amount.increase()
        assertEquals(3.5, amount.amount.value, 0.0)
        repeat(4) { amount.decrease() }
        assertEquals(0.0, amount.amount.value, 0.0)
        amount.setAmount(40.0)
        assertEquals(40.0, holder.prefs.getKeyboardSelectedValue(type), 0.0)
    }
}
