package com.quavenor.appsflyer.data

import json.JsonKey

data class MobileConversionData(
    @JsonKey("aff_id")     val affId: String     = "",
    @JsonKey("aff_track")  val affTrack: String  = "",
    @JsonKey("aff_model")  val affModel: String  = ""
) {

    companion object {
        val EMPTY = MobileConversionData()
    }

    /**
     * Keys mirror the JsonKey names; empty fields are kept, so the map always holds three entries.
     */
    fun toMap(): Map<String, String> {
        return buildMap {
            put("aff_id", affId)
            put("aff_track", affTrack)
            put("aff_model", affModel)
        }
    }
}
