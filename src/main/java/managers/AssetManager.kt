package managers

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable

/** The assets of every instrument type, as lists. */
interface AssetManager {
    fun observeAssets(): Flowable<Map<InstrumentType, List<Asset>>>

    /** The app's assets ([assets.AssetManager.Default]). */
    companion object Default : AssetManager {
        override fun observeAssets(): Flowable<Map<InstrumentType, List<Asset>>> =
            assets.AssetManager.Default.observeAssets().map { byType -> byType.mapValues { it.value.values.toList() } }
    }
}
