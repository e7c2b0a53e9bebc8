package com.quavenor.deposit.preset

import com.quavenor.start.DepositFlowHost
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** In the deposit flow the amount starts from the currency's presets, and the chip equal to the amount is marked. */
@RunWith(RobolectricTestRunner::class)
class DepositPresetsTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun presetsFollowCurrencyMethodAndAmount() {
        val activity = DepositFlowHost.open()
        val navigator = { DepositFlowHost.navigator(activity) }
        val selection = DepositSelectionViewModel.create(navigator()!!)
        val cashbox = selection.depositStateProcessor.processor.value!!.cashbox.counting

        val presets = DepositPresetsViewModel.get(navigator()!!)
        selection.selectCurrency(cashbox.currencies.single())
        selection.selectMethod(cashbox.payMethods!!.single())

        // no preset given and no method default: the currency's first preset, which is marked
        assertEquals(10.0, selection.amountProcessor.value!!, 0.0)
        assertEquals(listOf("1 10" to true, "1 50" to false, "1 100" to false), presets.presets.value!!.map { it.id to it.isSelected })

        // another amount moves the mark; an amount off the presets marks none
        selection.amountProcessor.onNext(50.0)
        assertEquals(listOf(false, true, false), presets.presets.value!!.map { it.isSelected })
        selection.amountProcessor.onNext(75.0)
        assertEquals(listOf(false, false, false), presets.presets.value!!.map { it.isSelected })
    }
}
