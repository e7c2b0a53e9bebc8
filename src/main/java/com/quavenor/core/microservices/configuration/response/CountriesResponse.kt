package com.quavenor.core.microservices.configuration.response

import json.JsonField

/**
 * Holds the list found under the "countries" JSON key.
 */
data class CountriesResponse(
    @JsonField("countries")
    val countries: List<Country>
)
