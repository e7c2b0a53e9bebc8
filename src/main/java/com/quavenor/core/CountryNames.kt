package com.quavenor.core

import android.content.Context
import com.quavenor.core.data.repository.GeneralRepository
import java.util.concurrent.TimeUnit

/** Country names for reports: a country id's name from the app's reference data. */
object CountryNames {

    /** The name of [countryId], or "" when the countries are unknown (not loaded within a second) or hold no such id. */
    fun resolve(countryId: Long, context: Context): String =
        GeneralRepository.instance.observeCountries().firstElement()
            .timeout(1, TimeUnit.SECONDS).onErrorComplete().blockingGet()
            ?.firstOrNull { it.id == countryId }?.name.orEmpty()
}
