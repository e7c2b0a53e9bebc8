package com.quavenor.core.microservices.risks.response.markup

import com.google.gson.annotations.SerializedName

/** The markups in force for one asset and leverage, with the volume each applies from. */
data class ActiveMarkups(
    @SerializedName("markups") val markups: List<Item> = emptyList()
) {
    /** One markup and the smallest deal volume it applies to. */
    data class Item(
        @SerializedName("markup") val markup: SpreadMarkup = SpreadMarkup.EMPTY,
        @SerializedName("from_volume") val fromVolume: Double = 0.0
    )
}
