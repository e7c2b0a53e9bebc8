/*
 * Reconciles a selected country with the use case's filtered country set.
 */
package com.quavenor.welcome.countryselector

import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.util.Optional
import io.reactivex.Single

/**
 * Fix [selectedCountry] by the filtered country set.
 */
internal class SelectedCountryMapper(
    private val useCase: CountrySelectionOnRegistrationUseCase
) : (Optional<Country>) -> Single<Optional<Country>> {

    override fun invoke(selectedCountry: Optional<Country>): Single<Optional<Country>> =
        useCase.countryList.map { filteredSet ->
            when {
                // A set with exactly one country always wins, even over a different existing
                // selection.
                filteredSet.size == 1 ->
                    Optional.of(filteredSet.first())
                // A selection missing from the set is cleared; an empty selection, or one found in
                // the set, passes through unchanged.
                selectedCountry.isPresent && !filteredSet.contains(selectedCountry.get()) ->
                    Optional.EMPTY
                else ->
                    selectedCountry
            }
        }
}
