/*
 * Holds the assets of each instrument type, keyed by asset id. The map is seeded at construction
 * from InstrumentAssets, and updateAssets replaces entries as loads arrive. Until every enabled
 * instrument is loaded, each updateAssets call checks a readiness gate. Once the gate passes, it
 * sets isInitialized, reports if every map is empty and subscribes TabHelper to instrument-state
 * changes. After that, updates only notify the tab helper's assets listener, while findAsset and
 * assetsOf read the same shared map.
 */
package com.quavenor.hor.helpers

import javax.inject.Singleton
import assets.InstrumentAssets
import com.google.common.base.Predicate
import com.quavenor.config.Config
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import com.quavenor.core.microservices.risks.response.swap.SwapYearlyData
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.hor.managers.tab.TabHelper
import di.AppSchedulers
import io.reactivex.Single
import logging.Logger
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

@Singleton
class AssetSettingHelper {
    class InstrumentSwaps(val instrumentType: InstrumentType, val swaps: List<SwapYearlyData>)

    /**
     * Seeds one entry for each of the eight listed types, so lookups for them find a map before
     * any load arrives.
     */
    private var assetsByType = ConcurrentHashMap<InstrumentType, Map<Int, Asset>>().apply {
        fillActiveIds(this, InstrumentType.DIGITAL_INSTRUMENT)
        fillActiveIds(this, InstrumentType.BINARY_INSTRUMENT)
        fillActiveIds(this, InstrumentType.TURBO_INSTRUMENT)
        fillActiveIds(this, InstrumentType.BLITZ_INSTRUMENT)
        fillActiveIds(this, InstrumentType.FX_INSTRUMENT)
        fillActiveIds(this, InstrumentType.MARGIN_FOREX_INSTRUMENT)
        fillActiveIds(this, InstrumentType.MARGIN_CFD_INSTRUMENT)
        fillActiveIds(this, InstrumentType.MARGIN_CRYPTO_INSTRUMENT)
    }

    /**
     * Loaded flags set by updateAssets; turbo and blitz have none, so they never hold the gate
     * back.
     */
    @Volatile
    var binaryInitialized = false
    @Volatile
    var digitalInitialized = false
    @Volatile
    var fxInitialized = false
    @Volatile
    var cfdInitialized = false
    /**
     * Quote-ready flags start true, so a margin type waits only on its loaded flag unless its
     * quote flag is set to false.
     */
    @Volatile
    var cfdQuotesReady = true
    @Volatile
    var forexInitialized = false
    @Volatile
    var forexQuotesReady = true
    @Volatile
    var cryptoInitialized = false
    @Volatile
    var cryptoQuotesReady = true
    @Volatile
    var isInitialized = false

    fun updateAssets(instrumentType: InstrumentType, assets: Map<Int, Asset>?) {
        // A null map keeps the type's previous assets but still marks the type loaded below; a
        // non-null map is stored as given, not copied.
        if (assets != null) {
            assetsByType[instrumentType] = assets
        }

        when (instrumentType) {
            InstrumentType.BINARY_INSTRUMENT -> binaryInitialized = true
            InstrumentType.DIGITAL_INSTRUMENT -> digitalInitialized = true
            InstrumentType.MARGIN_CFD_INSTRUMENT -> cfdInitialized = true
            InstrumentType.MARGIN_FOREX_INSTRUMENT -> forexInitialized = true
            InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> cryptoInitialized = true
            InstrumentType.FX_INSTRUMENT -> fxInitialized = true
            else -> {}
        }

        if (isInitialized) {
            TabHelper.instance().assetsListener.onAssetsChanged()
        } else {
            // Only logs in debug builds and has no effect on the gate below.
            checkInitilizedComplited()

            // Every enabled instrument has to be loaded before the tabs are built
            if (
                InstrumentFeatureHelper.let {
                    (!it.isBinaryInstrumentEnabled() || binaryInitialized) &&
                            (!it.isDigitalInstrumentEnabled() || digitalInitialized) &&
                            (!it.isFxOptionEnabled() || fxInitialized) &&
                            (!it.isMarginCfdInstrumentEnabled() || (cfdInitialized && cfdQuotesReady)) &&
                            (!it.isMarginCryptoInstrumentEnabled() || (cryptoInitialized && cryptoQuotesReady)) &&
                            (!it.isMarginForexInstrumentEnabled() || (forexInitialized && forexQuotesReady))
                }
            ) {
                // Stops at the first non-empty map; seeded maps count too, so this reports only
                // when every type holds no assets, and initialization still goes ahead.
                var isAssetEmpty = true
                for (map in assetsByType.values) {
                    if (map.size > 0) {
                        isAssetEmpty = false
                        break
                    }
                }

                if (isAssetEmpty) {
                    CoreServices.errorReporter().report(Throwable("isAssetEmpty: $errors"))
                }

                // Set before subscribing, so any later call takes the notify branch instead of
                // running the gate again.
                isInitialized = true

                val tabHelper = TabHelper.instance()
                // Skips subscribing when the tab helper already has a subscription; the new
                // disposable goes into the helper's disposables.
                if (!tabHelper.isSubscribed) {
                    // switchMapSingle drops the pending work for an older state when a newer one
                    // arrives, and both scheduling hops use the background scheduler, so
                    // reloadItemsPrivate runs off the caller's thread.
                    val disposable = InstrumentFeatureHelper
                        .getInstrumentsState()
                        .switchMapSingle { instruments ->
                            Single.fromCallable {
                                // Keeps only each instrument's type.
                                instruments.instruments
                            }
                        }
                        .subscribeOn(AppSchedulers.background)
                        .observeOn(AppSchedulers.background)
                        .subscribe(
                            tabHelper::reloadItemsPrivate
                        ) { error ->
                            CoreServices.errorReporter().report(error)
                        }
                    tabHelper.disposables.add(disposable)
                }
            }
        }
    }

    /**
     * Traces the same terms the gate uses; && binds tighter than ||, so each margin term reads as
     * not enabled, or loaded with quotes ready.
     */
    private fun checkInitilizedComplited() {
        if (Config.instance.isDebug()) {
            val featureHelper = InstrumentFeatureHelper
            val binaryReady = !featureHelper.isBinaryInstrumentEnabled() || binaryInitialized
            val digitalReady = !featureHelper.isDigitalInstrumentEnabled() || digitalInitialized
            val cryptoReady = !featureHelper.isMarginCryptoInstrumentEnabled() || cryptoInitialized && cryptoQuotesReady
            val cfdReady = !featureHelper.isMarginCfdInstrumentEnabled() || cfdInitialized && cfdQuotesReady
            val forexReady = !featureHelper.isMarginForexInstrumentEnabled() || forexInitialized && forexQuotesReady
            val fxReady = !featureHelper.isFxOptionEnabled() || fxInitialized

            val sb = StringBuilder()
            sb.append("checkInitilizedComplited() , binaryOptionInitilized=")
            sb.append(binaryReady)
            sb.append(", digitalOptionInitilized=")
            sb.append(digitalReady)
            sb.append(", cryptoOptionInitilized=")
            sb.append(cryptoReady)
            sb.append(", cfdOptionInitilized=")
            sb.append(cfdReady)
            sb.append(", forexOptionInitilized=")
            sb.append(forexReady)
            sb.append(", fxInitilized=")
            sb.append(fxReady)
            Logger.log(TAG, sb.toString(), null)
        }
    }

    /**
     * Gives null for a null id or type, a type with no map, or an id missing from that map.
     */
    fun findAsset(assetId: Int?, instrumentType: InstrumentType?): Asset? {
        return if (assetId == null || instrumentType == null) {
            null
        } else {
            assetsByType[instrumentType]?.get(assetId)
        }
    }

    /** The loaded assets of [instrumentType], by id. */
    fun assetsOf(instrumentType: InstrumentType): Map<Int, Asset> = assetsByType[instrumentType].orEmpty()

    private val errors: MutableList<Throwable> = Collections.synchronizedList(arrayListOf())

    companion object {
        private val TAG = AssetSettingHelper::class.java.name

        // Kotlin's default lazy is synchronized, so concurrent first calls to instance() share one
        // object.
        private val lazyInstance = lazy { AssetSettingHelper() }

        // Tolerates null and checks each asset against the time provider's current time, read
        // afresh on every test.
        val isEnabled: Predicate<Asset> = Predicate { asset -> asset != null && asset.isEnabled(CoreServices.getTimeProvider().currentTime()) }

        // Copies the initial assets into a new concurrent map, so later writes leave the source
        // untouched.
        private fun fillActiveIds(map: MutableMap<InstrumentType, Map<Int, Asset>>, type: InstrumentType) {
            map[type] = ConcurrentHashMap<Int, Asset>(InstrumentAssets.initial(type))
        }

        @Singleton
        fun instance(): AssetSettingHelper = lazyInstance.value
    }
}
