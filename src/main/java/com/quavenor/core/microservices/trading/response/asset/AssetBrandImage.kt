package com.quavenor.core.microservices.trading.response.asset

import com.google.gson.annotations.SerializedName

/** Brand icon of an asset (get-brand-icons answers a map from asset id to this). */
data class AssetBrandImage(
    @SerializedName("url") val url: String = ""
)
