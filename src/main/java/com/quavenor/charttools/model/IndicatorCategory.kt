/*
 * Holds an indicator category's id, name, description and icon URL, read from JSON by Gson through
 * the serialized names and passed between Android components as a Parcelable.
 */
package com.quavenor.charttools.model

import android.os.Parcelable
import com.quavenor.core.microservices.techinstruments.response.Category
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default (id -1, empty strings), so Kotlin also generates a no-argument
 * constructor.
 */
@Parcelize
data class IndicatorCategory(@SerializedName("id") val id: Long = -1,
                             @SerializedName("name") val name: String = "",
                             @SerializedName("description") private val description: String = "",
                             @SerializedName("icon_url") private val iconUrl: String = "") : Parcelable {

    /**
     * Copies the four fields one to one from a techinstruments response Category.
     */
    constructor(category: Category) : this(category.id,
            category.name,
            category.description,
            category.iconUrl)
}
