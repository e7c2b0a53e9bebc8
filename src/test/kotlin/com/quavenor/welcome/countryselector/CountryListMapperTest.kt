/*
 * Checks that CountryListMapper keeps a country whose is_enabled is false when the store allows
 * all countries. The mapper is called directly with a one-item list.
 */
package com.quavenor.welcome.countryselector

import com.google.gson.Gson
import com.quavenor.core.microservices.configuration.response.Country
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test

/** The registration's countries: a store that allows all countries keeps the disabled ones too. */
class CountryListMapperTest {

    @Test
    fun aStoreAllowingAllCountriesKeepsTheDisabledOnes() {
        val store = object : CountrySelectionOnRegistrationUseCase.CountryStore {
            override fun isDebug() = false
            override fun isAllCountriesAllowed() = true
        }
        val useCase = object : CountrySelectionOnRegistrationUseCase {
            override val countryStore = store
            // Single.never() never emits, so the mapper's result can come only from the list
            // passed to it.
            override val countryList: Single<Set<Country>> get() = Single.never()
        }
        // Gson builds the Country from JSON, so is_enabled is set through its serialized name.
        val disabled = Gson().fromJson("""{"id":1,"name":"A","is_enabled":false}""", Country::class.java)
        assertEquals(setOf(disabled), CountryListMapper(useCase)(listOf(disabled)))
    }
}
