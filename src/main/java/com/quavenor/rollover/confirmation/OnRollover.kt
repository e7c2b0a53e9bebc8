/*
 * Confirms a rollover for the confirmation view model: in its scope it records a rollover_confirm
 * analytics event with the position, one-click setting, current price and balance type, then asks
 * the use case to roll the position over.
 */
package com.quavenor.rollover.confirmation

import androidx.lifecycle.viewModelScope
import com.quavenor.core.util.AnalyticsParams
import com.quavenor.core.util.Assert
import kotlinx.coroutines.launch
import extensions.orZero

internal fun RolloverConfirmationViewModel.onRollover() {
    viewModelScope.launch {
        val position = confirmationState.position

        // orZero supplies the value when no current price is known for this position.
        val currentPrice: Double = stateUseCase.currentPrices()[position].orZero()

        val event = AnalyticsParams.createJson().apply {
            addProperty("position_id", position.openTime)
            AnalyticsParams.putValue(this, "instrument_type", position.instrumentType)
            addProperty("is_one_click", isOneClickEnabled)
            addProperty("current_price", currentPrice)
            addProperty("balance_type_id", analytics.balanceMediator.getSelectedBalanceType())
        }

        analytics.iqAnalytics.trackJsonEvent(event, "rollover_confirm")

        // The event is sent before this call, so it is recorded even when the rollover fails; on
        // failure the confirmation stays open and Assert.fail reports it.
        rolloverPositionUseCase.rollover(position).apply {
            if (isSuccess) {
                confirmationMutableState.close()
            }

            exceptionOrNull()?.also {
                Assert.fail("Can't rollover position")
            }
        }
    }
}
