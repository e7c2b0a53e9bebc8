/*
 * Describes one input field of a form: its label, placeholder, hint, mask, validation rules,
 * bounds and allowed values. Gson reads it from JSON, and it is Parcelable so it can pass between
 * screens.
 */
package com.quavenor.core.microservices.billing.response.extraparams

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Field(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("placeholder")
    val placeholder: String? = null,
    @SerializedName("hint")
    val hint: String? = null,
    @SerializedName("validation_err_msg")
    val validationErrorMessage: String? = null,
    @SerializedName("mask")
    val mask: String? = null,
    @SerializedName("required")
    val required: Boolean = true,
    @SerializedName("type")
    val type: PropertyType,
    @SerializedName("regexp")
    val regexp: String? = null,
    @SerializedName("min")
    val min: Int? = null,
    @SerializedName("max")
    val max: Int? = null,
    @SerializedName("values")
    val values: HashMap<String, String?>? = null,
    @SerializedName("enum")
    val enum: List<Int>? = null,
    @SerializedName("default_value")
    val defaultValue: String? = null,
    @SerializedName("is_verified")
    val isVerified: Boolean = false,
    @SerializedName("need_verify")
    val needVerify: Boolean = false,
    @SerializedName("codes")
    val codes: Set<Int>? = null
) : Parcelable
