package com.quavenor.asset_info.conditions

import com.quavenor.asset.util.PipsSpreadUtils
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.fininfo.response.ConditionsAsset
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.swap.schedule.FeeUseCase
import io.reactivex.Single

/**
 * What a margin asset's conditions page reads from: the asset's trading conditions for the account,
 * the pips/value conversion of its spread, and its overnight (swap) fees.
 */
internal class ConditionMarginInfoDelegate(
    val conditionsProvider: ConditionsProvider,
    val pipsSpreadUtils: PipsSpreadUtils,
    val swapScheduleViewModel: SwapSchedule
) {

    /** The trading conditions of asset [assetId] of [instrumentType] for account [accountId]. */
    fun interface ConditionsProvider {
        fun getConditions(assetId: Int, accountId: Long, instrumentType: InstrumentType): Single<ConditionsAsset>
    }

    /** Where the page's overnight fees come from. */
    class SwapSchedule(val swapFeeRepository: FeeUseCase)

    companion object {
        /** The spread as shown: with the asset's precision. */
        fun forexSpread(spread: Double, asset: Asset): String = CurrencyFormatter.format(spread, asset.precision)
    }
}
