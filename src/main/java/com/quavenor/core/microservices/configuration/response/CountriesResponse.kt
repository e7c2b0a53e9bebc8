/*
 * Wraps the list of Country entries read from the "countries" key.
 */
package com.quavenor.core.microservices.configuration.response

import com.google.gson.annotations.SerializedName

data class CountriesResponse(
    @SerializedName("countries")
    val countries: List<Country>
)
