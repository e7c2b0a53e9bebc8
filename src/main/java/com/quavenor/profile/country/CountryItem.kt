package com.quavenor.profile.country

import com.quavenor.core.microservices.configuration.response.Country

/** A row of the profile's country list: [isSelected] is set by the row's click. */
class CountryItem(val country: Country, var isSelected: Boolean) {
    val id: Long get() = country.id
}
