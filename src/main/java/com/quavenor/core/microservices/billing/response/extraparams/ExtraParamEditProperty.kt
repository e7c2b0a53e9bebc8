/*
 * A free-text extra field that ExtraParamProperty's deserializer falls back to for any type other
 * than boolean, select or enum, so it keeps the actual kind in its own type field. With no bounds
 * in the JSON, the allowed length runs from 0 to Int.MAX_VALUE.
 */
package com.quavenor.core.microservices.billing.response.extraparams

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A free-text extra field, with its length bounds and the checks to apply. */
@Parcelize
data class ExtraParamEditProperty(
    @SerializedName("title") override val title: String? = null,
    @SerializedName("error") override val error: String? = null,
    @SerializedName("position") override val position: Int? = null,
    @SerializedName("type") private val type: PropertyType = PropertyType.STRING_TYPE,
    @SerializedName("default_value") val defaultValue: String? = null,
    @SerializedName("min_length") val minLength: Int = 0,
    @SerializedName("max_length") val maxLength: Int = Int.MAX_VALUE,
    @SerializedName("validate_length") val validateLength: Boolean = false,
    @SerializedName("validate_regex") val validateRegex: String? = null
) : ExtraParamProperty() {
    /**
     * Returns the kind as read rather than a fixed one, so this class serves every kind not routed
     * elsewhere; with no type in the JSON it stays STRING_TYPE.
     */
    override fun getType(): PropertyType = type
}
