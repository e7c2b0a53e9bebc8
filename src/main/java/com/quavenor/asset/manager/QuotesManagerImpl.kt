/*
 * Serves live market data per asset: candles, per-instrument option quotes, markup-adjusted
 * bid/ask quotes and buyback quotes. Each kind is cached in a LiveStream keyed by its request
 * parameters, so equal requests share one upstream. Candle streams feed both the trading-phase
 * stream and the markup quote stream, which joins them with asset precision, a markup calculator
 * and the spread markup. Account-dependent quote streams are rebuilt through socketManager when
 * the account or auth changes. Instrument quote lookups reuse pooled mutable keys, guarded by a
 * lock on that stream cache and a shared flag.
 */
package com.quavenor.asset.manager

import androidx.core.util.Pools
import assetutils.precision
import com.quavenor.asset.markup.MarkupCalculator
import com.quavenor.asset.markup.MarkupManager
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.features.FeatureSet
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.SocketManager
import com.quavenor.core.microservices.pricing.PricingRequests
import com.quavenor.core.microservices.quotes.QuotesRequests
import com.quavenor.core.microservices.quotes.response.AssetPhase
import com.quavenor.core.microservices.quotes.response.Candle
import com.quavenor.core.microservices.risks.response.markup.SpreadMarkup
import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.rx.livestream.LiveStream
import com.quavenor.core.util.NullableResult
import com.quavenor.core.util.Recyclable
import com.quavenor.debugmenu.debugmenu.PhaseEmulator
import config.AnimationConfig
import io.reactivex.Flowable
import io.reactivex.functions.Function4
import java.util.concurrent.TimeUnit
import assets.AssetManager

class QuotesManagerImpl(
    private val quotesRequests: QuotesRequests,
    private val assetManager: AssetManager,
    private val features: FeatureSet,
    private val markupManager: MarkupManager,
    private val pricingRequests: PricingRequests,
    private val socketManager: SocketManager,
    private val authManager: AuthManager
) : QuotesManager {

    /**
     * Keyed by (asset id, candle size). Whenever the "graph-improvements" flag changes, switchMap
     * drops the old candle request and subscribes again with the new value; an absent feature
     * counts as disabled.
     */
    private val candleStreams = LiveStream<Pair<Int, Int>, NullableResult<Candle>, Candle> { (activeId, size) ->
        val stream = features.observeFeature("graph-improvements")
            .map { it.isPresent() && it.get().isEnabled }
            .switchMap { improved -> quotesRequests.getCandles(activeId, size, improved) }
        socketManager.liveStream("Candles: $activeId, $size", stream)
    }

    /**
     * The request needs the current account's id, so the stream is recreated from account and auth
     * change notifications; the key's toString names the stream.
     */
    private val instrumentQuotesStreams =
        LiveStream<InstrumentQuoteKey, NullableResult<Map<String, OptionQuote>>, Map<String, OptionQuote>> { key ->
            socketManager.accountLiveStream(
                "Option Quotes: $key",
                { account ->
                    pricingRequests.getInstrumentQuotes(key.assetId, account.id, key.instrumentIndex, key.instrumentType)
                },
                authManager.accountChanges(),
                authManager.authChanges()
            )
        }

    /**
     * Holds at most five released keys; a release into a full pool is refused and that key is left
     * to the garbage collector.
     */
    private val keyPool = Pools.SynchronizedPool<InstrumentQuoteKey>(5)

    // Set to true when the last looked-up key was stored as a new stream key and must not be recycled
    private val keyStored = booleanArrayOf(false)

    /**
     * Each distinct combination of asset, candle size, instrument type, leverage and expiration
     * type gets its own combined stream.
     */
    @Suppress("UNCHECKED_CAST")
    private val markupQuoteStreams = LiveStream<MarkupQuoteKey, NullableResult<MarkupQuote>, MarkupQuote> { key ->
        val activeId = key.assetId

        // distinctUntilChanged keeps asset list updates that leave this asset's precision
        // unchanged from recomputing the quote.
        val precisionData = assetManager.getAssets(key.instrumentType)
            .map { it[activeId].precision() }
            .distinctUntilChanged()

        // A calculator is built for each asset list emission; the cast gives it the Asset type
        // argument that the Function4 combiner declares.
        val calculatorData = assetManager.getAssets(key.instrumentType)
            .map { MarkupCalculator(activeId, it) }
            .distinctUntilChanged()
            .map { it as MarkupCalculator<Asset> }

        // combineLatest emits nothing until all four sources have emitted once, then recomputes on
        // each new value from any of them.
        val stream = Flowable.combineLatest(
            precisionData,
            calculatorData,
            getCandles(key.assetId, key.candleSize),
            markupManager.getSpreadMarkup(activeId, key.instrumentType, key.leverage, key.expirationType),
            Function4<Int, MarkupCalculator<Asset>, Candle, SpreadMarkup, MarkupQuote> { precision, calculator, candle, markup ->

                if (calculator.needsUpdate(candle.bid, candle.ask, markup)) {
                    calculator.update(candle.bid, candle.ask, markup)
                }
                // Ask comes from the calculator's maximum and bid from its minimum.
                val askCandle = calculator.maxValue
                if (calculator.needsUpdate(candle.bid, candle.ask, markup)) {
                    calculator.update(candle.bid, candle.ask, markup)
                }
                val bidCandle = calculator.minValue
                if (calculator.needsUpdate(candle.bid, candle.ask, markup)) {
                    calculator.update(candle.bid, candle.ask, markup)
                }
                // The markup is the gap between the calculator's extremes, e.g. max 1.2550 and min
                // 1.2500 give 0.0050.
                val markupValue = calculator.maxValue - calculator.minValue
                // The raw candle and spread markup travel with the quote next to the derived ask,
                // bid and markup.
                MarkupQuote(askCandle, bidCandle, markupValue,
                    key.leverage,
                    precision,
                    key.expirationType,
                    key.instrumentType,
                    candle,
                    markup)
            })
        socketManager.liveStream(
            "Markup quotes: $activeId, ${key.instrumentType}, ${key.candleSize}, ${key.leverage}",
            stream
        )
    }

    /**
     * Keyed by (asset id, instrument type, expiration); expiration is passed with
     * TimeUnit.MILLISECONDS, so callers must give it in milliseconds.
     */
    private val buyBackQuoteStreams =
        LiveStream { (assetId, instrumentType, expiration): Triple<Int, InstrumentType, Long> ->
            socketManager.accountLiveStream(
                "BuyBack quotes: $assetId, $expiration",
                { account ->
                    pricingRequests.getBuyBackQuotes(account.id, assetId, instrumentType, expiration, TimeUnit.MILLISECONDS)
                },
                authManager.accountChanges(),
                authManager.authChanges()
            )
        }

    override fun getTradingPhaseForAsset(activeId: Int): Flowable<AssetPhase> {
        // Uses the one-argument getCandles, and distinctUntilChanged emits only on phase
        // transitions, not on every candle.
        return getCandles(activeId).map { it.phase }.distinctUntilChanged()
    }

    /**
     * Candles pass through unchanged unless animations are enabled and the debug preference is
     * set. In that case the phase is replaced by the emulator's current phase, read per candle so
     * a change in the emulator applies from the next candle.
     */
    override fun getCandles(assetId: Int, candleSize: Int): Flowable<Candle> =
        candleStreams.get(assetId to candleSize).map { candle ->
            if (AnimationConfig.Settings.get().isEnabled) {
                if (Prefs.storage.getBoolean("debug_emulate_phase_changes", false)) {
                    candle.withPhase(PhaseEmulator.phases[PhaseEmulator.phaseIndex])
                } else {
                    candle
                }
            } else {
                candle
            }
        }

    override fun getInstrumentQuotes(assetId: Int, instrumentIndex: Long, instrumentType: InstrumentType): Flowable<Map<String, OptionQuote>> {
        // A new key is bound to the same pool, so recycle returns it there.
        val key = keyPool.acquire() ?: InstrumentQuoteKey(keyPool)
        key.assetId = assetId
        key.instrumentType = instrumentType
        key.instrumentIndex = instrumentIndex

        // Lookup and insertion share one lock on the cache, so two callers with equal keys cannot
        // both create a stream, and the shared flag cannot be overwritten between being set and
        // being read.
        val flowable = synchronized(instrumentQuotesStreams) {
            val supplier = instrumentQuotesStreams.suppliers[key]
            val stream = if (supplier != null) {
                // An equal key is already stored, so this key is only needed for the lookup.
                keyStored[0] = false
                supplier.stream()
            } else {
                val created = instrumentQuotesStreams.factory(key)
                // The pooled key object itself becomes the map key; recycling and refilling it
                // would change its hash while it sits in the map.
                instrumentQuotesStreams.suppliers[key] = created
                keyStored[0] = true
                created.stream()
            }
            // The shared flag is read under the same lock that sets it
            if (!keyStored[0]) {
                // Returns the key to the pool, where the next call overwrites its fields.
                key.recycle()
            }
            stream
        }
        return flowable
    }

    override fun getMarkupQuotes(assetId: Int, candleSize: Int, instrumentType: InstrumentType, leverage: Int, expirationType: ExpirationType): Flowable<MarkupQuote> {
        // A new data-class key is built per call; equality on its five fields finds an existing
        // stream.
        return markupQuoteStreams.get(MarkupQuoteKey(assetId, candleSize, instrumentType, leverage, expirationType))
    }

    data class MarkupQuoteKey(
        val assetId: Int,
        val candleSize: Int,
        val instrumentType: InstrumentType,
        val leverage: Int,
        val expirationType: ExpirationType
    )

    /**
     * Mutable key reused through the pool; equals and hashCode cover assetId, instrumentType and
     * instrumentIndex, never the pool.
     */
    class InstrumentQuoteKey(pool: Pools.SynchronizedPool<InstrumentQuoteKey>) : Recyclable {
        val pool: Pools.Pool<InstrumentQuoteKey> = pool

        var assetId = 0

        var instrumentType: InstrumentType = InstrumentType.UNKNOWN

        var instrumentIndex = 0L

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            // Comparing runtime classes means an instance of a subclass never equals this key.
            if (javaClass != other?.javaClass) {
                return false
            }

            other as InstrumentQuoteKey
            if (assetId != other.assetId) {
                return false
            }
            if (instrumentType != other.instrumentType) {
                return false
            }
            if (instrumentIndex != other.instrumentIndex) {
                return false
            }

            return true
        }

        /**
         * E.g. assetId 1 gives 1, then 31 + instrumentType's hash, then that times 31 plus the
         * index hash, which for Long 5 is 5.
         */
        override fun hashCode(): Int {
            var result = assetId
            result = 31 * result + instrumentType.hashCode()
            result = 31 * result + instrumentIndex.hashCode()
            return result
        }

        override fun recycle() {
            // androidx pools throw IllegalStateException if this key is already in the pool, so a
            // key must be recycled at most once per acquire.
            pool.release(this)
        }

        override fun toString(): String {
            return "InstrumentQuoteKey(assetId=$assetId, instrumentType=$instrumentType, instrumentIndex=$instrumentIndex)"
        }
    }
}
