/*
 * Holds extra parameters for a billing response, and is Parcelable so it can travel between
 * Android components. Gson fills annotated fields by JSON name.
 */
package com.quavenor.core.microservices.billing.response.extraparams

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraParams(
    @SerializedName("title")
    private val title: String? = null,
    @SerializedName("custom_behaviour")
    val customBehaviour: String? = null,
    @SerializedName("fields")
    val fields: List<Field>? = null,
    @JvmField
    val id: Long? = null,
    @JvmField
    val mask: String? = null,
    @JvmField
    val name: String? = null,
    @JvmField
    val symbol: String? = null,
    @JvmField
    val min_dep: Long? = null,
    @JvmField
    val max_dep: Long? = null
) : Parcelable
