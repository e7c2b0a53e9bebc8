package com.quavenor.core.microservices.pricing

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.pricing.response.BuybackPercent
import com.quavenor.core.microservices.trading.response.OptionQuote
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/** The pricing service's quote streams: buyback quotes of an option, and the quotes of an instrument's strikes. */
interface PricingRequests {

    fun getBuybackQuoteUpdates(userId: Long, assetId: Int, instrumentType: InstrumentType, expiration: Long, timeUnit: TimeUnit): Flowable<BuybackPercent>

    fun getInstrumentQuotes(
        userId: Long,
        assetId: Int,
        underlying: String,
        instrumentType: InstrumentType,
        expirationTime: Long,
        expirationPeriod: Long,
        expirationSize: Long,
        timeUnit: TimeUnit
    ): Flowable<Map<String, OptionQuote>>
}
