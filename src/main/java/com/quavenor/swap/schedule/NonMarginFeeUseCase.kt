package com.quavenor.swap.schedule

import com.quavenor.core.data.model.Sign
import com.quavenor.core.data.repository.RiskRepo
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightDay
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.NumberFormatUtils
import com.quavenor.core.util.OvernightDayUtils
import io.reactivex.Flowable

/**
 * Fee data use case for assets with margin disabled.
 *
 * @see NonMarginFeeUseCase.createFeeDataStream
 */
internal class NonMarginFeeUseCase(
    private val riskRepo: RiskRepo,
    private val feeDataMapperImpl: FeeDataMapper
) : FeeUseCase {

    /**
     * Create stream to observe availability of cost fee data for specified asset.
     *
     * @param asset Asset which availability of cost fee data needs to be observed.
     * @param leverage asset leverage.
     * @param amount Asset amount.
     * @param isLong Long direction flag.
     */
    override fun createFeeDataStream(
        asset: Asset,
        leverage: Int,
        amount: Double,
        isLong: Boolean,
        expirationSize: Long?
    ): Flowable<SwapFeeData> {
        // Fees are recomputed on every emission of the fees map, on the background scheduler.
        return riskRepo.getOvernightFees(asset.instrumentType)
            .subscribeOn(RxSchedulers.background)
            .map { feeDataMap ->
                val cost = (leverage * amount - amount) / 100.0

                // The lookup always uses expiration key 0; expirationSize is ignored here.
                val fee = feeDataMap[asset.assetId to 0]

                // Cost is amount × (leverage − 1) / 100; e.g. leverage 5 and amount 100 give 4.
                val costSwapData = feeDataMapperImpl.mapCostFeeData(fee, cost, false, isLong)

                var openFee: String? = null
                var closeFee: String? = null
                fee?.run {
                    val times = OvernightDayUtils.currentTime()
                    val day = OvernightDay.current()
                    val time = findDayData(times, day, 0)
                    time?.let { overnightTime ->
                        openFee = NumberFormatUtils.formatSigned(overnightTime.openRate, Sign.of(overnightTime.openRate).invert().strValue, 4, 8)
                        closeFee = NumberFormatUtils.formatSigned(overnightTime.closeRate, Sign.of(overnightTime.closeRate).invert().strValue, 4, 8)
                    }
                }
                return@map SwapFeeData(openValue = openFee, closeValue = closeFee, costFeeData = costSwapData)
            }
    }
}
