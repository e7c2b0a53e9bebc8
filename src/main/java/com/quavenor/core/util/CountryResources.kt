package com.quavenor.core.util

import com.quavenor.config.Config
import java.util.Locale

/** Where the user is, as the device tells: the region of its locale (ISO code). */
class CountryResources(@Suppress("unused") private val config: Config) {

    fun getCurrentCountry(): String = Locale.getDefault().country

    /** The country a country field starts at when nothing else gives one: none (the builds name no default country). */
    val defaultCountryId: Long get() = NO_COUNTRY

    companion object {
        const val NO_COUNTRY = -1L

        @JvmStatic
        fun get(config: Config): CountryResources = CountryResources(config)
    }
}
