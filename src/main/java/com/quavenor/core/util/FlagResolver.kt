package com.quavenor.core.util

import java.util.Locale

/** A country's flag from its two-letter ISO code, as the emoji of its two regional-indicator letters. */
object FlagResolver {

    /** The flag of [isoCode] ("GB" → 🇬🇧); "" when the code is not two letters. */
    fun resolve(isoCode: String): String {
        val code = isoCode.uppercase(Locale.ROOT)
        if (code.length != 2 || code.any { it !in 'A'..'Z' }) return ""
        return code.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    }
}
