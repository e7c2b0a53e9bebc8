package popularassetsmappers

import io.reactivex.functions.Function
import popularassets.PopularAsset
import popularassets.PopularAssetsResult

/** Takes the asset list out of a get-popular-assets answer. */
object PopularAssetsMapper : Function<PopularAssetsResult, List<PopularAsset>>, (PopularAssetsResult) -> List<PopularAsset> {
    override fun apply(result: PopularAssetsResult): List<PopularAsset> = result.assets

    override fun invoke(result: PopularAssetsResult): List<PopularAsset> = result.assets
}
