package com.quavenor.core.microservices.techinstruments.response

import com.google.gson.annotations.SerializedName

/** A user indicator script: its id, name, source code and when it was last changed (ms). */
data class Script(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("source") val source: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("updated_at") val updatedAt: Long = 0L
)
