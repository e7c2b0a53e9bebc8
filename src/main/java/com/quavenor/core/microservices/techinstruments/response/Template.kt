package com.quavenor.core.microservices.techinstruments.response

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** A saved chart template: its id and name, the chart settings and the indicators and figures on it. */
data class Template(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("chart") val chart: JsonElement = JsonObject(),
    @SerializedName("indicators") val indicators: List<JsonObject> = emptyList(),
    @SerializedName("figures") val figures: List<JsonObject> = emptyList()
)
