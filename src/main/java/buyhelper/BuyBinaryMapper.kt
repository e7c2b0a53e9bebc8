package buyhelper

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.trading.response.OpenOptionResult
import com.quavenor.instrument.confirmation.BuyHelperImpl
import com.quavenor.instruments.binary.BinaryOption
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Opens a binary or turbo option from one snapshot (instrument, selected balance, amount): on
 * the selected expiration, at the selected asset's payout. Fails when no expiration is selected.
 * A success counts towards the first demo deal.
 */
class BuyBinaryMapper(
    private val helper: BuyHelperImpl,
    private val isCall: Boolean
) : Function<Triple<BinaryOption, BalanceData, Double>, SingleSource<OpenOptionResult>> {

    override fun apply(snapshot: Triple<BinaryOption, BalanceData, Double>): SingleSource<OpenOptionResult> {
        val (instrument, balance, amount) = snapshot
        val expiration = instrument.selectedExpiration
            ?: return Single.error(IllegalStateException("No expiration selected for ${instrument.assetId}"))
        val now = CoreServices.time().currentTime()
        return helper.binaryRequests.openOption(
            balanceId = balance.balance.id,
            assetId = instrument.assetId,
            instrumentType = instrument.type,
            isCall = isCall,
            amount = amount,
            expiredSec = expiration.expiredSecAt(now),
            expirationSizeSec = expiration.sizeSec(),
            profitPercent = instrument.assetProfitPercent
        ).doOnSuccess { helper.analytics.reportFirstDemoDeal() }
    }
}
