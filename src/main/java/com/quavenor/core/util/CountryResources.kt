package com.quavenor.core.util

import androidx.annotation.StringRes
import com.quavenor.R
import com.quavenor.config.Config
import java.util.Locale

/** Where the user is, as the device tells: the region of its locale (ISO code). */
class CountryResources(@Suppress("unused") private val config: Config) {

    fun getCurrentCountry(): String = Locale.getDefault().country

    /** The country a country field starts at when nothing else gives one: none (the builds name no default country). */
    val defaultCountryId: Long get() = NO_COUNTRY

    /** The country search's title: "Country". */
    @StringRes
    fun defaultTitle(): Int = R.string.country

    /** The country search's title when it picks a phone's country. */
    @StringRes
    fun secondaryTitle(): Int = R.string.phone_country

    /** A KYC citizenship field's title. */
    @StringRes
    fun citizenshipTitle(): Int = R.string.citizenship

    /** A KYC second-citizenship field's title. */
    @StringRes
    fun secondCitizenshipTitle(): Int = R.string.second_citizenship

    companion object {
        const val NO_COUNTRY = -1L

        @JvmStatic
        fun get(config: Config): CountryResources = CountryResources(config)
    }
}
