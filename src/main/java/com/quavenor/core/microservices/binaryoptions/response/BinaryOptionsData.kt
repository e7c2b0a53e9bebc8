package com.quavenor.core.microservices.binaryoptions.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset

/** Binary-options initialization data as the DI repositories keep it. */
object BinaryOptionsData {

    /** The data before anything was loaded; compared by identity. */
    @JvmField
    val EMPTY = ActiveSettingData()

    /** Binary and turbo assets; the maps are updated in place by commission changes. */
    data class ActiveSettingData(
        @SerializedName("binary") val binary: Actives = Actives(),
        @SerializedName("turbo") val turbo: Actives = Actives()
    )

    /** Assets of one option kind by asset id. */
    data class Actives(
        @SerializedName("actives") val actives: MutableMap<Int, TurboBinaryAsset> = HashMap()
    )
}
