package com.quavenor.core.features.limit

import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName

@ApiResponse
data class LeveragesLimitParams(

    /**
     * Leverage threshold above which leverages are hidden.
     */
    @SerializedName("hide_leverage_threshold")
    val thresold: Int = Int.MAX_VALUE,

    /**
     * Instruments the limit applies to.
     */
    @SerializedName("instruments")
    val instruments: List<String> = emptyList()
) {

    companion object {
        /**
         * All defaults: no leverage is hidden, and the instrument list is empty.
         */
        val EMPTY = LeveragesLimitParams()
    }
}
