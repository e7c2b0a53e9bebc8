/*
 * Builds and caches RxJava quote streams: candles, markup-adjusted quotes, option instrument
 * quotes and buyback percents. Each stream family sits in a StreamCache keyed by its parameters,
 * so requests with equal keys get the same cached Flowable, wrapped by SharedStreams. Markup
 * quotes combine the asset's minor units, a precision-based calculator, the shared candles and a
 * spread markup picked by instrument type. Option and buyback streams are built per Account
 * through shareForAccount, fed by AuthManager's account changes. The interface's default methods
 * and Dependencies.quotesProvider all lead to the Impl companion, so every caller shares its
 * caches.
 */
package com.quavenor.asset.manager

import androidx.core.util.Pools
import assets.AssetManager
import app.common.asset.manager.AssetMinorUnitsMapper
import app.common.asset.manager.AssetPrecisionMapper
import app.common.asset.manager.CandlePhaseMapper
import app.common.asset.manager.CandleStreamFactory
import app.common.asset.manager.FeatureStatusMapper
import app.common.asset.manager.MarkupCalculatorMapper
import app.common.asset.manager.MarkupQuoteCombiner
import app.common.asset.markup.ActiveMarkupMapper
import com.quavenor.asset.markup.MarkupManager
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.Account
import app.common.core.margin.instruments.MarginMarkupMapper
import com.quavenor.core.microservices.quotes.response.Candle
import com.quavenor.core.microservices.trading.response.OptionQuote
import app.common.core.microservices.pricing.events.BuybackGenerated
import com.quavenor.core.microservices.pricing.response.BuybackPercent
import app.common.core.microservices.pricing.events.PriceGenerated
import lib.app.core.cache.stream.StreamCache
import app.common.core.streams.SharedStreams
import com.quavenor.core.util.Recyclable
import lib.app.net.eventBuilderFactory
import com.quavenor.core.CoreServices.features
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.repository.MarginInstrumentRepository
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.risks.response.markup.SpreadMarkup
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * Provides shared quote streams for assets and instruments.
 */
interface QuotesManager {

    // Public methods
    // ---------------------------------------------------------------------------------------------

    fun getMarkupQuotes(
        activeId: Int,
        candleSize: Int,
        instrumentType: InstrumentType,
        leverage: Int,
        expiration: ExpirationType
    ): Flowable<MarkupQuote>

    /** One-second quotes of an instrument with no expiration unless one (in seconds) is given. */
    fun quoteTransform(assetId: Int, instrumentType: InstrumentType, leverage: Int, expiration: Long?): Flowable<MarkupQuote> =
        getMarkupQuotes(assetId, 1, instrumentType, leverage, ExpirationType.fromValue(expiration))

    /** Quotes from the server's "candle-generated" events, one subscription per asset and subscriber. */
    fun observeQuotes(assetId: Int): Flowable<quotes.AssetQuote> =
        com.quavenor.core.CoreServices.events().create(quotes.AssetQuote::class.java, "candle-generated")
            .param(assetId, "active_id")
            .filter { it.activeId == assetId }
            .build()

    /** The same as [observeQuotes]. */
    fun observe(assetId: Int): Flowable<quotes.AssetQuote> = observeQuotes(assetId)

    /** The quotes by symbol of one option instrument (asset, type, instrument index), from "client-price-generated". */
    fun getQuotes(assetId: Int, instrumentIndex: Long, instrumentType: InstrumentType): Flowable<Map<String, OptionQuote>> =
        Impl.instrumentQuotes(assetId, instrumentIndex, instrumentType)

    /** The quotes of one option instrument, keyed by asset, type and the instrument's index: [getQuotes]. */
    fun observeOptionQuotes(assetId: Int, instrumentType: InstrumentType, instrumentIndex: Long): Flowable<Map<String, OptionQuote>> =
        getQuotes(assetId, instrumentIndex, instrumentType)

    /** The asset's candles of [candleSize] seconds: [Impl.getCandles]. */
    fun observeCandles(assetId: Int, candleSize: Int): Flowable<Candle> = Impl.getCandles(assetId, candleSize)

    /** Where callers outside the asset layer get the quote source from. */
    object Dependencies {
        // Returns this same object, so deps.quotesProvider() and quotesProvider() give the same
        // result.
        val deps: Dependencies get() = this

        // Hands out the Impl companion rather than a new instance, so all callers share its stream
        // caches.
        fun quotesProvider(): QuotesManager = Impl
    }

    companion object Impl : QuotesManager {

        /**
         * Holds at most five released InstrumentQuoteKey instances; keys put themselves here
         * through recycle, while instrumentQuotes builds new keys with this pool attached.
         */
        private val pool = Pools.SynchronizedPool<InstrumentQuoteKey>(5)
        private val flags: BooleanArray = BooleanArray(1)

        /**
         * Keyed by (assetId, candleSize); switchMap drops the running candle stream and starts a
         * fresh one from CandleStreamFactory each time the mapped "graph-improvements" feature
         * status emits.
         */
        private val candleStreams =
            StreamCache<Pair<Int, Int>, Flowable<Candle>, Candle> { (assetId, candleSize) ->
                val stream = features().observeFeature("graph-improvements")
                    .map(FeatureStatusMapper)
                    .switchMap(CandleStreamFactory(assetId, candleSize))
                // The label carries both key parts, so streams for different assets or candle
                // sizes get distinct labels.
                SharedStreams.share("Candles: $assetId, $candleSize", stream)
            }

        /**
         * Keyed by the MarkupQuoteKey data class, so equal values of all five parameters reach the
         * same cached stream.
         */
        private val markupQuoteStreams =
            StreamCache<MarkupQuoteKey, Flowable<MarkupQuote>, MarkupQuote> { key: MarkupQuoteKey ->
                val activeId = key.assetId
                val candleSize = key.candleSize
                val instrumentType = key.instrumentType
                val leverage = key.leverage
                val expirationType = key.expirationType

                // distinctUntilChanged keeps repeated asset list emissions with unchanged minor
                // units from re-triggering the combineLatest below.
                val digitsStream = AssetManager.Default.getAssets(instrumentType)
                    .map(AssetMinorUnitsMapper(activeId))
                    .distinctUntilChanged()

                // distinctUntilChanged runs before MarkupCalculatorMapper, so a new calculator is
                // built only when the asset's precision actually changes.
                val pipsStream = AssetManager.Default.getAssets(instrumentType)
                    .map(AssetPrecisionMapper(activeId))
                    .distinctUntilChanged()
                    .map(MarkupCalculatorMapper)

                // Goes through getCandles, so these candles share the cached candle stream with
                // observeCandles and pass through CandlePhaseMapper too.
                val candleStream = getCandles(activeId, candleSize)

                // Ordinals 5..7 take per-asset markups, 8..10 take margin instrument markups
                val markupSpreadStream = when (instrumentType.ordinal) {
                    // These branches depend on the declaration order of InstrumentType entries, so
                    // reordering that enum changes which markup source a type uses.
                    5,
                    6,
                    7 -> MarkupManager.getMarkups(instrumentType)
                        .map(ActiveMarkupMapper(activeId, expirationType, leverage))
                    // Margin instrument markups are mapped for the key's expiration and leverage,
                    // then deduplicated so only changed markups reach the combiner.
                    8,
                    9,
                    10 -> MarginInstrumentRepository
                        .getInstrumentStream(activeId, instrumentType)
                        .map(MarginMarkupMapper(expirationType, leverage))
                        .distinctUntilChanged()
                    else -> Flowable.just(SpreadMarkup.EMPTY)
                }

                // combineLatest emits only once all four sources have emitted, then again on any
                // change; for types outside ordinals 5 to 10 the single SpreadMarkup.EMPTY fills
                // the markup slot so quotes still flow from digits, pips and candles.
                val quotesStream = Flowable.combineLatest(
                    digitsStream,
                    pipsStream,
                    candleStream,
                    markupSpreadStream,
                    MarkupQuoteCombiner(leverage, expirationType, instrumentType)
                )

                // The label lists asset, type, candle size and leverage but not the expiration
                // type.
                SharedStreams.share(
                    "Markup quotes: $activeId, $instrumentType, $candleSize, $leverage", quotesStream
                )
            }

        /**
         * Only the cache lookup is shared; CandlePhaseMapper is applied anew on every call on top
         * of the cached stream.
         */
        fun getCandles(assetId: Int, candleSize: Int): Flowable<Candle> =
            candleStreams.get(assetId to candleSize)
                .map(CandlePhaseMapper)

        /**
         * A new key is built on each call rather than taken from the pool; only assetId,
         * instrumentType and instrumentIndex are set, so underlying, expiration and period keep
         * their defaults and equal triples match the same cached stream.
         */
        fun instrumentQuotes(assetId: Int, instrumentIndex: Long, instrumentType: InstrumentType): Flowable<Map<String, OptionQuote>> =
            instrumentQuotesStreams.get(InstrumentQuoteKey(pool).also {
                it.assetId = assetId
                it.instrumentType = instrumentType
                it.instrumentIndex = instrumentIndex
            })

        /**
         * A fresh data-class key per call is enough, as lookup goes by value equality.
         */
        override fun getMarkupQuotes(
            activeId: Int,
            candleSize: Int,
            instrumentType: InstrumentType,
            leverage: Int,
            expiration: ExpirationType
        ): Flowable<MarkupQuote> =
            markupQuoteStreams.get(MarkupQuoteKey(activeId, candleSize, instrumentType, leverage, expiration))

        /**
         * The lambda builds the "client-price-generated" stream for one Account, sending its
         * userGroupId along with asset, type and index as event parameters, and turns each event
         * into a map of option quotes.
         */
        private val instrumentQuotesStreams =
            StreamCache<InstrumentQuoteKey, Flowable<Map<String, OptionQuote>>, Map<String, OptionQuote>> { key ->
                val stream = { account: Account ->
                    val userGroupId = account.userGroupId
                    val activeId = key.assetId
                    val instrumentType = key.instrumentType
                    val index = key.instrumentIndex

                    eventBuilderFactory.create("client-price-generated", PriceGenerated::class.java)
                        .filter {
                            // Only events for exactly this key's asset, instrument type and index
                            // pass, so events for other instruments under the same event name are
                            // dropped.
                            it.assetId == activeId &&
                                it.instrumentType == instrumentType &&
                                it.instrumentIndex == index
                        }
                        .param("active_id", activeId)
                        .param("user_group_id", userGroupId)
                        .param("instrument_type", instrumentType)
                        .param("instrument_index", index)
                        .denyLogging()
                        .buildStream()
                        .map { it.toOptionQuotes() }
                }
                // shareForAccount rebuilds the stream from the lambda as AuthManager reports
                // account changes; the label uses the key's toString.
                SharedStreams.shareForAccount(
                    "Option Quotes: $key", stream, AuthManager.accountChanges(), AuthManager.accountKey
                )
            }

        /**
         * Keyed by (activeId, instrumentType, expiration), with expiration in milliseconds; the
         * instrument type goes into the server parameters and selects the period checked in the
         * filter.
         */
        private val buyBackQuoteStreams =
            StreamCache<Triple<Int, InstrumentType, Long>, Flowable<BuybackPercent>, BuybackPercent> { (activeId, instrumentType, expiration) ->
                val stream = { account: Account ->
                    val userGroupId = account.userGroupId
                    val timeUnit = TimeUnit.MILLISECONDS

                    eventBuilderFactory.create("client-buyback-generated", BuybackGenerated::class.java)
                        .filter {
                            // The event's expiration is in seconds, so the key's milliseconds are
                            // converted first: a key expiration of 60000 matches events with
                            // expiration 60; expiration is not sent as a parameter, so only this
                            // filter narrows by it.
                            it.assetId == activeId &&
                                it.expiration == timeUnit.toSeconds(expiration) &&
                                it.period == BuybackPercent.getPeriod(instrumentType)
                        }
                        .param("asset_id", activeId)
                        .param("instrument_type", instrumentType)
                        .param("user_group_id", userGroupId)
                        .denyLogging()
                        .buildStream()
                        .cast(BuybackPercent::class.java)
                }
                // The label lists asset and expiration only.
                SharedStreams.shareForAccount(
                    "BuyBack quotes: $activeId, $expiration", stream, AuthManager.accountChanges(), AuthManager.accountKey
                )
            }

        /**
         * Data class, so equals and hashCode cover all five properties and need no hand-written
         * code.
         */
        data class MarkupQuoteKey(
            val assetId: Int,
            val candleSize: Int,
            val instrumentType: InstrumentType,
            val leverage: Int,
            val expirationType: ExpirationType
        )

        /**
         * Mutable key for instrument quote streams, handed back to its pool on [recycle].
         */
        class InstrumentQuoteKey(private val pool: Pools.Pool<InstrumentQuoteKey>) : Recyclable {
            /**
             * All six fields are mutable and take part in equals and hashCode; changing one while
             * the key sits in a cache changes its hash.
             */
            var assetId: Int = 0
            var underlying: String = ""
            var instrumentType: InstrumentType = InstrumentType.UNKNOWN
            var expiration: Long = 0L
            var period: Long = 0L
            var instrumentIndex: Long = 0L

            /**
             * Compares all six fields; the javaClass check makes an instance of any subclass
             * unequal to this class.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as InstrumentQuoteKey

                if (assetId != other.assetId) return false
                if (underlying != other.underlying) return false
                if (instrumentType != other.instrumentType) return false
                if (expiration != other.expiration) return false
                if (period != other.period) return false
                if (instrumentIndex != other.instrumentIndex) return false

                return true
            }

            /**
             * Combines the same six fields with the usual multiplier 31, matching equals; a field
             * added to one must be added to the other.
             */
            override fun hashCode(): Int {
                var result = assetId
                result = 31 * result + underlying.hashCode()
                result = 31 * result + instrumentType.hashCode()
                result = 31 * result + expiration.hashCode()
                result = 31 * result + period.hashCode()
                result = 31 * result + instrumentIndex.hashCode()
                return result
            }

            /**
             * Hands the instance back to the pool for reuse, after which it may be mutated, so a
             * recycled key must no longer serve as a cache key; androidx pools throw
             * IllegalStateException for an instance already in the pool and drop it when all five
             * slots are full.
             */
            override fun recycle() {
                pool.release(this)
            }

            /**
             * Lists every field, and this string forms the option quote stream label.
             */
            override fun toString(): String =
                "InstrumentQuoteKey(assetId=$assetId, underlying='$underlying', instrumentType=$instrumentType, " +
                    "expiration=$expiration, period=$period, instrumentIndex=$instrumentIndex)"
        }
    }
}
