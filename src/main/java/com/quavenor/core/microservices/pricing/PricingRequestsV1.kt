/*
 * Builds filtered pricing event streams on top of eventBuilderFactory: buyback quotes for one
 * asset and expiration, and instrument quotes for one asset, underlying and instrument kind. Each
 * method creates a builder for a named event type and attaches a filter that keeps only bodies
 * matching the request. It also passes the same values as subscription params, then builds and
 * streams. Buyback bodies are stamped with the caller's instrument type. Instrument quote events
 * are flattened by QuoteMapper into a map keyed by symbol.
 */
package com.quavenor.core.microservices.pricing

import app.shared.core.eventBuilderFactory
import com.quavenor.core.microservices.pricing.response.BuybackPercent
import com.quavenor.core.microservices.pricing.response.BuybackQuoteEvent
import com.quavenor.core.microservices.pricing.response.InstrumentQuotesEvent
import com.quavenor.core.microservices.trading.response.OptionQuote
import io.reactivex.Flowable
import io.reactivex.functions.Function
import com.quavenor.core.data.model.InstrumentType
import java.util.concurrent.TimeUnit

/**
 * Version 1 of [PricingRequests].
 */
internal object PricingRequestsV1 : PricingRequests {

    /**
     * The expiration is converted to seconds with timeUnit for both the filter and the param, so
     * expiration 5 in MINUTES matches bodies whose expiration is 300. Each matching body is copied
     * with the caller's instrumentType and then cast to BuybackPercent.
     */
    override fun getBuybackQuoteUpdates(userId: Long, assetId: Int, instrumentType: InstrumentType, expiration: Long, timeUnit: TimeUnit): Flowable<BuybackPercent> =
            eventBuilderFactory
                    .create("spot-buyback-quote-generated", BuybackQuoteEvent::class.java)
                    .filter { body -> body.assetId == assetId && body.expiration == timeUnit.toSeconds(expiration) }
                    .param("active", assetId)
                    .param("expiration", timeUnit.toSeconds(expiration))
                    .build()
                    .stream()
                    .map { body -> body.copy(instrumentType = instrumentType) }
                    .cast(BuybackPercent::class.java)

    /**
     * A zero expirationTime or expirationPeriod switches that check off. The timestamp is compared
     * in milliseconds but sent as a param in seconds: expirationTime 60 in SECONDS expects body
     * timestamp 60000 and sends 60. The period is compared and sent in seconds.
     */
    override fun getInstrumentQuotes(
            userId: Long,
            assetId: Int,
            underlying: String,
            instrumentType: InstrumentType,
            expirationTime: Long,
            expirationPeriod: Long,
            expirationSize: Long,
            timeUnit: TimeUnit
    ): Flowable<Map<String, OptionQuote>> = eventBuilderFactory
            .create("instrument-quotes-generated", InstrumentQuotesEvent::class.java)
            .filter { body ->
                body.activeId == assetId
                        && body.underlying == underlying
                        && body.instrumentType == instrumentType
                        && (expirationTime == 0L || body.expiration.timestamp == TimeUnit.MILLISECONDS.convert(expirationTime, timeUnit))
                        && (expirationPeriod == 0L || body.expiration.period == timeUnit.toSeconds(expirationPeriod))
            }
            .param("active", assetId)
            .param("underlying", underlying)
            .param("kind", instrumentType)
            .param("expiration_timestamp", timeUnit.toSeconds(expirationTime))
            .param("expiration_period", timeUnit.toSeconds(expirationPeriod))
            .build()
            .stream()
            .map(QuoteMapper)

    private object QuoteMapper : Function<InstrumentQuotesEvent, Map<String, OptionQuote>> {

        override fun apply(body: InstrumentQuotesEvent): Map<String, OptionQuote> {
            // Every symbol of every quote becomes an entry sharing that quote's bid, ask and the
            // event's instrument type, so a quote with symbols A and B yields two entries. If a
            // symbol repeats across quotes, toMap keeps the last one.
            return body.quotes.flatMap { q -> q.symbols.map { kv -> kv to OptionQuote(kv, body.instrumentType, q.price.bid, q.price.ask) } }.toMap()
        }
    }
}
