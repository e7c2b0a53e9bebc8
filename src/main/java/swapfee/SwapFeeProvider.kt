package swapfee

import android.content.SharedPreferences
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.repository.MarginInstrumentRepository
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable

/**
 * The overnight-fee data of one asset: the entry for its leverage, else the asset's first entry;
 * an empty list when the server has none for it.
 */
class SwapFeeProvider(
    private val instruments: MarginInstrumentRepository,
    private val api: SwapFeeApi,
    private val prefs: SharedPreferences,
    private val balances: BalanceMediator
) {
    fun feeData(asset: Asset, leverage: Int): Flowable<List<OvernightFeeData>> =
        api.overnightFees(asset.instrumentType).map { fees ->
            listOfNotNull(fees[asset.assetId to leverage] ?: fees.entries.firstOrNull { it.key.first == asset.assetId }?.value)
        }
}
