/*
 * An extra field picked from options, each key paired with a label, built by the deserializer for
 * PropertyType.SELECT_TYPE.
 */
package com.quavenor.core.microservices.billing.response.extraparams

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** An extra field chosen from a list: option key → label. */
@Parcelize
data class ExtraParamSelectProperty(
    @SerializedName("title") override val title: String? = null,
    @SerializedName("error") override val error: String? = null,
    @SerializedName("position") override val position: Int? = null,
    @SerializedName("options") val options: Map<String, String>? = null
) : ExtraParamProperty() {
    /**
     * The kind is fixed; a null options map means the JSON sent no choices.
     */
    override fun getType(): PropertyType = PropertyType.SELECT_TYPE
}
