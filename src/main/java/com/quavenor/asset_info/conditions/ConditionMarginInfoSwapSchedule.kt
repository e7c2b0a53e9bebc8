/*
 * Builds a swap-fee data stream for one asset whenever margin instrument data arrives.
 * Non-marginal instruments skip the repository and get a stream made from a callable over the
 * asset. Marginal ones ask the swap schedule view model's fee repository for a stream for the
 * asset and the data's expiration size.
 */
package com.quavenor.asset_info.conditions

import com.quavenor.charttools.constructor.IndexedCallable
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.swap.schedule.SwapFeeData
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableFromCallable

internal class ConditionMarginInfoSwapSchedule(
    private val delegate: ConditionMarginInfoDelegate,
    private val asset: Asset
) : Function1<MarginInstrumentData, Any?> {

    override operator fun invoke(marginInstrumentData: MarginInstrumentData): Any? {
        val viewModel = delegate.swapScheduleViewModel
        // Read up front but used only by the marginal branch.
        val expiration = marginInstrumentData.expirationSize

        // Only marginal instruments request their swap fees
        val flowable: Flowable<SwapFeeData> = if (!asset.instrumentType.isMarginal) {
            // FlowableFromCallable emits the callable's single result when subscribed and then
            // completes.
            FlowableFromCallable(IndexedCallable(asset, 3))
        } else {
            viewModel.swapFeeRepository.createFeeDataStream(asset, 0, 0.0, true, expiration)
        }
        return flowable
    }
}
