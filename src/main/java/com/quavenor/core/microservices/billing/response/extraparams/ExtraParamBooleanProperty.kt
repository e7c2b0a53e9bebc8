/*
 * A checkbox-like extra field of a payment method, built by ExtraParamProperty's deserializer when
 * the JSON type maps to PropertyType.BOOLEAN.
 */
package com.quavenor.core.microservices.billing.response.extraparams

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A yes/no extra field. */
@Parcelize
data class ExtraParamBooleanProperty(
    @SerializedName("title") override val title: String? = null,
    @SerializedName("error") override val error: String? = null,
    @SerializedName("position") override val position: Int? = null,
    @SerializedName("default_value") val defaultValue: Boolean? = null
) : ExtraParamProperty() {
    /**
     * The kind is fixed here, unlike the edit field, whose kind comes from the JSON.
     */
    override fun getType(): PropertyType = PropertyType.BOOLEAN
}
