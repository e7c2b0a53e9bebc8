package com.quavenor.core.microservices.kyc.response.restriction

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A restriction the user lifts by choosing one of two answers: the dialog texts and both buttons. */
@Parcelize
data class KycRequirementChoice(
    @SerializedName("choice_id") val choiceId: String = "",
    @SerializedName("header_text") val headerText: String = "",
    @SerializedName("content_text") val contentText: String = "",
    @SerializedName("accept_text") val acceptText: String? = null,
    @SerializedName("decline_text") val declineText: String? = null
) : Parcelable
