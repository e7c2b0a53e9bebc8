package risks

import com.quavenor.core.data.repository.RiskRepo
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable

/** The fees the deal panels show for one asset. */
interface RisksRepository {

    /**
     * The overnight fee of [asset] (the first one listed for it, at any leverage), now and after
     * each change; nothing while the asset has none.
     */
    fun getOvernightFee(asset: Asset): Flowable<OvernightFeeData>

    /** Over the fees of the asset's instrument type in [fees]. */
    class Impl(private val fees: RiskRepo) : RisksRepository {
        override fun getOvernightFee(asset: Asset): Flowable<OvernightFeeData> =
            fees.getOvernightFees(asset.instrumentType)
                .concatMap { byAssetAndLeverage ->
                    byAssetAndLeverage.entries.firstOrNull { it.key.first == asset.assetId }
                        ?.let { Flowable.just(it.value) } ?: Flowable.empty()
                }
                .distinctUntilChanged()
    }
}
