package com.quavenor.core.microservices.risks.response.markup

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The markups in force for one asset and leverage, with the volume each applies from. */
@Parcelize
data class ActiveMarkups(
    @SerializedName("markups") val markups: List<Item> = emptyList()
) : Parcelable {
    /** One markup and the smallest deal volume it applies to. */
    @Parcelize
    data class Item(
        @SerializedName("markup") val markup: SpreadMarkup = SpreadMarkup.EMPTY,
        @SerializedName("from_volume") val fromVolume: Double = 0.0
    ) : Parcelable
}
