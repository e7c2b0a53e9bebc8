package com.quavenor.core.util

import com.quavenor.config.Config
import java.util.Locale

/** Where the user is, as the device tells: the region of its locale (ISO code). */
class CountryResources(@Suppress("unused") private val config: Config) {

    fun getCurrentCountry(): String = Locale.getDefault().country

    companion object {
        @JvmStatic
        fun get(config: Config): CountryResources = CountryResources(config)
    }
}
