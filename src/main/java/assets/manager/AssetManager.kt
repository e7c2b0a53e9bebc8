package assets.manager

import android.util.SparseArray
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable

/**
 * Every asset the account can trade, of all instrument types, by asset id: the maps of the app's
 * [assets.AssetManager] merged (an asset of several types is kept once, of the first type that has
 * it). A new array comes with each change of any type.
 */
class AssetManager private constructor(private val source: () -> assets.AssetManager) {

    fun get(): Flowable<SparseArray<Asset>> {
        val types = InstrumentType.values().filter { it != InstrumentType.UNKNOWN }
        val manager = source()
        val perType = types.map { type -> manager.getAssets(type).map { type to it } }
        return Flowable.merge(perType)
            .scan(emptyMap<InstrumentType, Map<Int, Asset>>()) { all, (type, assets) -> all + (type to assets) }
            .skip(1)
            .map { all ->
                SparseArray<Asset>().apply {
                    types.forEach { type -> all[type]?.forEach { (id, asset) -> if (get(id) == null) put(id, asset) } }
                }
            }
    }

    companion object {
        @JvmStatic
        val instance: AssetManager by lazy { AssetManager { assets.AssetManager.Default } }
    }
}
