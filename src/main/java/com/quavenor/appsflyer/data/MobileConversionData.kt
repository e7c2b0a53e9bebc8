package com.quavenor.appsflyer.data

import com.google.gson.annotations.SerializedName

data class MobileConversionData(
    @SerializedName("aff_id")     val affId: String     = "",
    @SerializedName("aff_track")  val affTrack: String  = "",
    @SerializedName("aff_model")  val affModel: String  = ""
) {

    companion object {
        val EMPTY = MobileConversionData()
    }

    /**
     * Keys mirror the SerializedName names; empty fields are kept, so the map always holds three entries.
     */
    fun toMap(): Map<String, String> {
        return buildMap {
            put("aff_id", affId)
            put("aff_track", affTrack)
            put("aff_model", affModel)
        }
    }
}
