package com.quavenor.charttools.model

import android.os.Parcelable
import com.quavenor.core.microservices.techinstruments.response.Category
import json.JsonName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IndicatorCategory(@JsonName("id") val id: Long = -1,
                             @JsonName("name") val name: String = "",
                             @JsonName("description") private val description: String = "",
                             @JsonName("icon_url") private val iconUrl: String = "") : Parcelable {

    /**
     * Copies the four fields from a Category response.
     */
    constructor(category: Category) : this(category.id,
            category.name,
            category.description,
            category.iconUrl)
}
