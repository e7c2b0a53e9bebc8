package com.quavenor.core.microservices.kyc.response.questionnaire

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A risk warning shown after some questionnaire answers: its text, details and the pattern of the
 * signature the user must type to accept it.
 */
@Parcelize
data class KycRiskWarning(
    @SerializedName("text") private val text: String? = null,
    @SerializedName("details") private val details: List<String> = emptyList(),
    @SerializedName("signature_pattern") private val signaturePattern: String? = null
) : Parcelable {
    fun text(): String? = text

    fun details(): List<String> = details

    fun signaturePattern(): String? = signaturePattern
}
