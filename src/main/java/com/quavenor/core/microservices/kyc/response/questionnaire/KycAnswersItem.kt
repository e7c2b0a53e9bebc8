package com.quavenor.core.microservices.kyc.response.questionnaire

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One answer a questionnaire question offers: its id and text (a localization key). */
@Parcelize
data class KycAnswersItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("text") val textKey: String = ""
) : Parcelable {
    fun text(): String = textKey
}
