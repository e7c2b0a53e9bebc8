package topassetsmappers

import com.quavenor.core.microservices.topassets.response.TopAsset
import io.reactivex.functions.Function
import topassetsupdates.TopAssetUpdate

/** Turns a top-assets-updated event into the changed top assets by asset id. */
object TopAssetUpdatesMapper : Function<TopAssetUpdate, Map<Int, TopAsset>>, (TopAssetUpdate) -> Map<Int, TopAsset> {
    override fun apply(update: TopAssetUpdate): Map<Int, TopAsset> = update.toTopAssetMap()

    override fun invoke(update: TopAssetUpdate): Map<Int, TopAsset> = update.toTopAssetMap()
}
