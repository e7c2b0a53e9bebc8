package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName

/** How the tax id step looks: the field's label, input hint and mask, the country, the countries to pick from and a requirement note. */
data class TinSettings(
    @SerializedName("label") val label: String? = null,
    @SerializedName("hint") val hint: String? = null,
    @SerializedName("format") val format: Format = Format(),
    @SerializedName("requirement_text") val requirementText: String? = null,
    @SerializedName("country_selector") val countrySelector: TinSettingsCountrySelector = TinSettingsCountrySelector(),
    @SerializedName("countries") val countries: List<com.quavenor.core.microservices.configuration.response.Country> = emptyList()
) {
    /** Tax id format of one country. */
    data class Format(
        @SerializedName("mask") val mask: String? = null,
        @SerializedName("country_name") val countryName: String? = null,
        @SerializedName("country_code") val countryCode: String? = null
    )
}
