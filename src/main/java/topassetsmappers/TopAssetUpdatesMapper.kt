package topassetsmappers

import com.quavenor.core.microservices.topassets.response.TopAsset
import com.quavenor.core.microservices.topassets.response.spreaddata.SpreadDataResult
import io.reactivex.functions.Function

/** Turns a top-assets-updated event into the changed top assets by asset id. */
object TopAssetUpdatesMapper : Function<SpreadDataResult, Map<Int, TopAsset>>, (SpreadDataResult) -> Map<Int, TopAsset> {
    override fun apply(update: SpreadDataResult): Map<Int, TopAsset> = update.toTopAssetMap()

    override fun invoke(update: SpreadDataResult): Map<Int, TopAsset> = update.toTopAssetMap()
}
