package com.quavenor.core.microservices.binaryoptions.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset

/** Binary-options initialization data (get-initialization-data): the binary and turbo assets. */
class AssetSettingResult {

    /** The assets of both option kinds. */
    data class AssetSetting(
        @SerializedName("turbo") val turbo: OptionsMap = OptionsMap(),
        @SerializedName("binary") val binary: OptionsMap = OptionsMap()
    )

    /** Assets of one option kind by asset id (null when the server sends none). */
    data class OptionsMap(
        @SerializedName("actives") val assets: MutableMap<Int, TurboBinaryAsset>? = null
    )
}
