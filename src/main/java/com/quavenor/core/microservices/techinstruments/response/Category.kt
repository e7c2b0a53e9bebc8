package com.quavenor.core.microservices.techinstruments.response

import com.google.gson.annotations.SerializedName

/** A category of chart indicators. */
data class Category(
    @SerializedName("id") val id: Long = -1L,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("icon_url") val iconUrl: String = ""
)
