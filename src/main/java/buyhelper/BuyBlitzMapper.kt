package buyhelper

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.trading.response.OpenOptionResult
import com.quavenor.instrument.confirmation.BuyHelperImpl
import com.quavenor.instruments.BlitzOption
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Opens a blitz option from one snapshot: it expires the selected lifetime after now, at the
 * asset's payout (100 minus its commission). Fails when no lifetime is selected. A success counts
 * towards the first demo deal.
 */
class BuyBlitzMapper(
    private val helper: BuyHelperImpl,
    private val isCall: Boolean
) : Function<Triple<BlitzOption, BalanceData, Double>, SingleSource<OpenOptionResult>> {

    override fun apply(snapshot: Triple<BlitzOption, BalanceData, Double>): SingleSource<OpenOptionResult> {
        val (instrument, balance, amount) = snapshot
        val expiration = instrument.selectedExpiration
            ?: return Single.error(IllegalStateException("No lifetime selected for ${instrument.assetId}"))
        val now = CoreServices.time().currentTime()
        return helper.binaryRequests.openOption(
            balanceId = balance.balance.id,
            assetId = instrument.assetId,
            instrumentType = instrument.type,
            isCall = isCall,
            amount = amount,
            expiredSec = expiration.expiredSecAt(now),
            expirationSizeSec = expiration.sizeSec(),
            profitPercent = 100 - instrument.asset.commission
        ).doOnSuccess { helper.analytics.reportFirstDemoDeal() }
    }
}
