package lib.app.core.assets.underlying

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.requests.AssetBrandImagesRequestsImpl
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetBrandImage
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicReference

/** Gives the underlying assets of a margin instrument type their brand icons. */
object UnderlyingListDecorator {

    /**
     * The assets of [underlying] with the brand icon of each (get-brand-icons) in place of the
     * server image; without icons (none, or the icons failed to load) the assets stay as they are.
     */
    @JvmStatic
    fun decorate(underlying: Single<Map<Int, Asset>>, instrumentType: InstrumentType): Single<Map<Int, Asset>> =
        underlying.zipWith(
            AssetBrandImagesRequestsImpl().getBrandImages().onErrorReturnItem(emptyMap())
        ) { assets, images -> withBrandImages(assets, images, instrumentType) }

    internal fun withBrandImages(assets: Map<Int, Asset>, images: Map<Int, AssetBrandImage>, instrumentType: InstrumentType): Map<Int, Asset> =
        assets.mapValues { (id, asset) ->
            val url = images[id]?.url
            if (asset is MarginAsset && !url.isNullOrEmpty()) {
                asset.copy(brandImage = AtomicReference(url)).also { it.instrumentType = instrumentType }
            } else {
                asset
            }
        }
}
