/*
 * Declares the option calls a trading screen makes as Rx requests; each returns a Single that
 * emits one result or fails. The two open calls take the same balance, asset, price, direction,
 * profit and tracking values and differ only in how the expiry is given.
 */
package nf

import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.binaryoptions.response.AssetSettingResult
import com.quavenor.core.microservices.binaryoptions.response.RolloverResponse
import com.quavenor.core.microservices.trading.response.OpenOptionResult
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import io.reactivex.Single

/** Binary and turbo option requests: asset settings, opening, rollover and sale of options. */
interface BinaryOptionsRequests {
    fun getAssetSettings(): Single<AssetSettingResult.AssetSetting>

    /** Rolls the option [optionId] over to [expirationTime] (ms). */
    fun rollover(optionId: Long, expirationTime: Long): Single<RolloverResponse>

    /**
     * The result type is a wildcard, so callers can only react to success or failure, not read a
     * typed answer.
     */
    fun sellOptions(ids: ArrayList<Long>): Single<*>

    fun openOption(
        userBalanceId: Long,
        activeId: Int,
        instrumentType: InstrumentType,
        expired: Long,
        price: Double,
        direction: Direction,
        profitPercent: Int,
        trackingAmount: Double,
        trackingRate: Double,
        trackingTime: Long,
    ): Single<OpenOptionResult>

    /**
     * Like openOption, but the expiry comes as a TradingExpiration after price instead of the
     * plain expired number.
     */
    fun openOptionWithExpiration(
        userBalanceId: Long,
        activeId: Int,
        instrumentType: InstrumentType,
        price: Double,
        expiration: TradingExpiration,
        direction: Direction,
        profitPercent: Int,
        trackingAmount: Double,
        trackingRate: Double,
        trackingTime: Long,
    ): Single<OpenOptionResult>
}
