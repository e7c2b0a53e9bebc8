package popularassets

import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.topassets.response.PopularAssets

/** Answer to get-popular-assets: the popular assets, most popular first. */
data class PopularAssetsResult(
    @SerializedName("assets") val assets: List<PopularAssets> = emptyList()
)
