package popularassets

import com.google.gson.annotations.SerializedName

/** Answer to get-popular-assets: the popular assets, most popular first. */
data class PopularAssetsResult(
    @SerializedName("assets") val assets: List<PopularAsset> = emptyList()
)
