package buyhelper

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.instrument.confirmation.BuyHelperImpl
import com.quavenor.instruments.Instrument
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Queues an option on the current instrument from one snapshot (instrument, selected balance,
 * amount): it opens for the selected expiration's length, and the queue holds until that
 * expiration comes (for a length-only expiration, that length from now). Fails when no expiration
 * is selected.
 */
class PlacePendingOptionMapper(
    private val helper: BuyHelperImpl,
    private val isCall: Boolean
) : Function<Triple<Instrument, BalanceData, Double>, SingleSource<OptionPendingOrderResponse>> {

    override fun apply(snapshot: Triple<Instrument, BalanceData, Double>): SingleSource<OptionPendingOrderResponse> {
        val (instrument, balance, amount) = snapshot
        val expiration = instrument.selectedExpiration
            ?: return Single.error(IllegalStateException("No expiration selected for ${instrument.assetId}"))
        val now = CoreServices.time().currentTime()
        return helper.binaryRequests.placePendingOption(
            balanceId = balance.balance.id,
            assetId = instrument.assetId,
            instrumentType = instrument.type,
            isCall = isCall,
            amount = amount,
            expirationSizeMs = expiration.period,
            expireAtMs = if (expiration.time > 0) expiration.time else now + expiration.period
        )
    }
}
