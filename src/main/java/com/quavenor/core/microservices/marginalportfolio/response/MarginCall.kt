package com.quavenor.core.microservices.marginalportfolio.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The margin-call event: the margin level of a balance fell to the margin-call level. */
@Parcelize
data class MarginCall(
    @SerializedName("user_balance_id") val balanceId: Long = -1L,
    @SerializedName("margin_level") val marginLevel: Double = 0.0,
    @SerializedName("stop_out_level") val stopOutLevel: Double = 0.0,
    @SerializedName("currency") val currency: String = ""
) : Parcelable
