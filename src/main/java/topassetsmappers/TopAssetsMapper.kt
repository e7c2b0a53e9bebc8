package topassetsmappers

import com.quavenor.core.microservices.topassets.response.TopAsset
import io.reactivex.functions.Function
import topassetsupdates.TopAssetUpdate

/** Turns a get-top-assets answer into the top assets by asset id. */
object TopAssetsMapper : Function<TopAssetUpdate, Map<Int, TopAsset>>, (TopAssetUpdate) -> Map<Int, TopAsset> {
    override fun apply(update: TopAssetUpdate): Map<Int, TopAsset> = update.toTopAssetMap()

    override fun invoke(update: TopAssetUpdate): Map<Int, TopAsset> = update.toTopAssetMap()
}
