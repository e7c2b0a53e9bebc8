/*
 * Gson response pairing a top-level "type" with an "underlying" array; assetMap lazily indexes
 * those assets by assetId and gives each one the response's type.
 */
package com.quavenor.core.microservices.trading.response

import com.google.common.collect.Maps
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.core.util.ApiResponse

import com.google.gson.annotations.SerializedName

import instruments.expectedAssetsCount

/**
 * Wrapper response for underlying microservice.
 */
@ApiResponse
data class UnderlyingResult(

    @SerializedName("type")
    val type: InstrumentType = InstrumentType.UNKNOWN,

    @SerializedName("underlying")
    private val _instruments: List<InstrumentAsset> = emptyList(),

) {
    /**
     * Transient stops Gson from reading or writing the Lazy delegate; the map is built on the
     * first value access and reused after that.
     */
    @Transient
    val assetMap = lazy { _instruments.toAssetMap(type) }

    companion object {
        private fun List<InstrumentAsset>.toAssetMap(type: InstrumentType):
            HashMap<Int, InstrumentAsset> {
            val map = HashMap<Int, InstrumentAsset>(type.expectedAssetsCount())
            forEach {
                // The asset is changed in place, and a repeated assetId keeps the last asset.
                map[it.assetId] = it.apply { instrumentType = type }
            }
            return map
        }
    }
}
