/*
 * Sends the "traderoom_current-price" analytics event each time it is called with a flag, tagged
 * with the asset's instrument type and the current balance type id.
 */
package com.quavenor.instrument.pending

import com.quavenor.core.util.createJson
import com.quavenor.core.util.putNumber
import com.quavenor.core.util.putValue

class PendingSelectedReporter(
    private val receiver: PendingValueUseCaseImpl
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        val instrumentType = receiver.asset.instrumentType
        val currentBalanceId = receiver.balanceMediator.currentBalanceTypeId()
        val analytics = receiver.analytics
        // The flag travels as the event's numeric value: true gives 1.0 and false gives 0.0.
        val value = if (p1) 1.0 else 0.0
        val params = createJson()
        putValue(params, "instrument_type", instrumentType)
        putNumber(params, "balance_type_id", currentBalanceId)
        analytics.eventTracker.send("traderoom_current-price", value, params)
    }
}
