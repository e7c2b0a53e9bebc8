package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName

/** How the tax id step looks: the input hint and mask, the country and a requirement note. */
data class TinSettings(
    @SerializedName("hint") val hint: String? = null,
    @SerializedName("format") val format: Format = Format(),
    @SerializedName("requirement_text") val requirementText: String? = null,
    @SerializedName("country_selector") val countrySelector: TinSettingsCountrySelector = TinSettingsCountrySelector()
) {
    /** Tax id format of one country. */
    data class Format(
        @SerializedName("mask") val mask: String? = null,
        @SerializedName("country_name") val countryName: String? = null,
        @SerializedName("country_code") val countryCode: String? = null
    )
}
