package com.quavenor.core.microservices.billing.response.extraparams

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The extra fields of a payment method: each property by its key, and the keys the payer may
 * change (the others are shown read-only).
 */
@Parcelize
data class ExtraParamsProperties(
    @SerializedName("properties")
    private val propertyMap: Map<String, ExtraParamProperty>? = null,
    @SerializedName("modifiable")
    private val modifiable: Set<String>? = null
) : Parcelable {
    fun properties(): Map<String, ExtraParamProperty>? = propertyMap

    fun modifiableKeys(): Set<String>? = modifiable
}
