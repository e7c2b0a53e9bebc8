package buyhelper

import java.util.concurrent.TimeUnit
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
            // a blitz deal runs its lifetime from now; the option's expiration time is when that lifetime was chosen
            expiredSec = TimeUnit.MILLISECONDS.toSeconds(now + expiration.period),
            expirationSizeSec = expiration.sizeSec(),
            profitPercent = 100 - instrument.asset.commission
        ).doOnSuccess { helper.analytics.reportFirstDemoDeal() }
    }
}
