package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One input of a payout method's form: its name, label, type, validation pattern and hint. */
@Parcelize
data class PayoutCashboxFieldV2(
    @SerializedName("name") val name: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("type") val type: PayoutFieldType = PayoutFieldType.STRING,
    @SerializedName("regex") val regex: String = ".*",
    @SerializedName("required") val required: Boolean = true,
    @SerializedName("placeholder") val placeholder: String? = null,
    @SerializedName("max_length") val maxLength: Int? = null
) : Parcelable
