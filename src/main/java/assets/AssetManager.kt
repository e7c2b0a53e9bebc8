package assets

import app.ApplicationProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import io.reactivex.Flowable
import io.reactivex.Maybe

/** The assets the account can trade, per instrument type, by asset id. */
interface AssetManager {

    /** Every update of the assets of [instrumentType], by asset id. */
    fun getAssets(instrumentType: InstrumentType): Flowable<Map<Int, Asset>>

    /** The same stream as [getAssets]. */
    fun observeAssets(instrumentType: InstrumentType): Flowable<Map<Int, Asset>> = getAssets(instrumentType)

    /** The asset as it is now; empty when the instrument type has no such asset. */
    fun getAsset(assetId: Int, instrumentType: InstrumentType): Maybe<Asset> =
        getAssets(instrumentType).firstElement().flatMap { assets ->
            assets[assetId]?.let { Maybe.just(it) } ?: Maybe.empty()
        }

    fun getAsset(identifier: AssetIdentifier): Maybe<Asset> = getAsset(identifier.assetId, identifier.instrumentType)

    /** The same as [getAsset] (the trade room's tab info looks assets up by this name). */
    fun findAsset(assetId: Int, instrumentType: InstrumentType): Maybe<Asset> = getAsset(assetId, instrumentType)

    /** The same stream as [getAssets]. */
    fun getAssetsStream(instrumentType: InstrumentType): Flowable<Map<Int, Asset>> = getAssets(instrumentType)

    /** The assets of every instrument type, again on each change of any of them. */
    fun observeAssets(): Flowable<Map<InstrumentType, Map<Int, Asset>>> {
        val types = InstrumentType.values().filter { it != InstrumentType.UNKNOWN }
        return Flowable.merge(types.map { type -> getAssets(type).map { type to it } })
            .scan(emptyMap<InstrumentType, Map<Int, Asset>>()) { all, (type, assets) -> all + (type to assets) }
            .skip(1)
    }

    /** Every change of one asset; nothing while the instrument type lacks it. */
    fun observeAsset(assetId: Int, instrumentType: InstrumentType): Flowable<Asset> =
        getAssets(instrumentType)
            .concatMap { assets -> assets[assetId]?.let { Flowable.just(it) } ?: Flowable.empty() }
            .distinctUntilChanged()

    companion object {
        /**
         * The app's asset manager, kept by the app component (as the TP/SL services read it); the
         * first reader registers [com.quavenor.asset.manager.AssetManagerImpl].
         */
        @JvmStatic
        val Default: AssetManager
            get() = ApplicationProvider[CoreServices.appContext()]
                .component(AssetManager::class.java) { com.quavenor.asset.manager.AssetManagerImpl() }
    }
}
