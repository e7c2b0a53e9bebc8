package topassetsmappers

import com.quavenor.core.microservices.topassets.response.TopAsset
import com.quavenor.core.microservices.topassets.response.spreaddata.SpreadDataResult
import io.reactivex.functions.Function

/** Turns a get-top-assets answer into the top assets by asset id. */
object TopAssetsMapper : Function<SpreadDataResult, Map<Int, TopAsset>>, (SpreadDataResult) -> Map<Int, TopAsset> {
    override fun apply(update: SpreadDataResult): Map<Int, TopAsset> = update.toTopAssetMap()

    override fun invoke(update: SpreadDataResult): Map<Int, TopAsset> = update.toTopAssetMap()
}
