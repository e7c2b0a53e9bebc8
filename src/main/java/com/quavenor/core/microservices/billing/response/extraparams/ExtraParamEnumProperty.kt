/*
 * An extra field whose answer is picked from integer values, built by the deserializer when the
 * JSON type maps to PropertyType.ENUM_TYPE.
 */
package com.quavenor.core.microservices.billing.response.extraparams

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** An extra field chosen from a list of integer values. */
@Parcelize
data class ExtraParamEnumProperty(
    @SerializedName("title") override val title: String? = null,
    @SerializedName("error") override val error: String? = null,
    @SerializedName("position") override val position: Int? = null,
    @SerializedName("values") val values: List<Int>? = null
) : ExtraParamProperty() {
    /**
     * The kind is fixed and matches the deserializer branch that created this object.
     */
    override fun getType(): PropertyType = PropertyType.ENUM_TYPE
}
