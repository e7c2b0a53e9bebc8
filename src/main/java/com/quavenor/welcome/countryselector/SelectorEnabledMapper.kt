/*
 * Enables the country selector unless exactly one country remains, so an empty set also enables
 * it.
 */
package com.quavenor.welcome.countryselector

import com.quavenor.core.microservices.configuration.response.Country

/**
 * Map [filteredSet] to selector enabled flag.
 */
internal class SelectorEnabledMapper(
    private val useCase: CountrySelectionOnRegistrationUseCase
) : (Set<Country>) -> Boolean {

    override fun invoke(filteredSet: Set<Country>): Boolean =
        filteredSet.size != 1
}
