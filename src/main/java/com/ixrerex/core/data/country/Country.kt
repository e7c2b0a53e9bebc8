package com.ixrerex.core.data.country

import java.io.Serializable
import java.util.Locale

/**
 * A country by its ISO code; [name] is in the device language when [localize] is set, else in English.
 */
data class Country(val isoCode: String, val localize: Boolean) : Serializable {

    val name: String
        get() {
            val locale = Locale("", isoCode.toIso2())
            return (if (localize) locale.displayCountry else locale.getDisplayCountry(Locale.ENGLISH))
                .ifEmpty { isoCode }
        }

    private fun String.toIso2(): String =
        if (length == 3) Locale.getISOCountries().firstOrNull { Locale("", it).isO3Country.equals(this, true) } ?: this else this
}
