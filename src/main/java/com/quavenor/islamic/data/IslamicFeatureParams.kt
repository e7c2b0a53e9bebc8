package com.quavenor.islamic.data

import h6.b_2

/**
 * Parsed from the "islamic-account" feature params, where the key is hyphenated.
 */
data class IslamicFeatureParams(
    @b_2("terms-link")
    val termsLink: String
)
