package com.quavenor.core.microservices.techinstruments.response

import com.google.gson.annotations.SerializedName

/** The modified-templates event: templates added or changed, and ids of templates removed. */
data class ModifiedTemplates(
    @SerializedName("changed") val changed: List<Template> = emptyList(),
    @SerializedName("removed") val removed: List<Long> = emptyList()
)
