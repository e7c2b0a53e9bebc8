/*
 * Unwraps a popular-assets answer into its list, usable both as an RxJava map function and as a
 * Kotlin lambda.
 */
package popularassetsmappers

import com.quavenor.core.microservices.topassets.response.PopularAssets
import io.reactivex.functions.Function
import popularassets.PopularAssetsResult

/** Takes the asset list out of a get-popular-assets answer. */
object PopularAssetsMapper : Function<PopularAssetsResult, List<PopularAssets>>, (PopularAssetsResult) -> List<PopularAssets> {
    override fun apply(result: PopularAssetsResult): List<PopularAssets> = result.assets

    /**
     * Gives the same result as apply, for Kotlin callers.
     */
    override fun invoke(result: PopularAssetsResult): List<PopularAssets> = result.assets
}
