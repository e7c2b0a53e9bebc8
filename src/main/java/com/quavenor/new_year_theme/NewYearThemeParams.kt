package com.quavenor.new_year_theme

import serialization.JsonKey

/**
 * Defaults are a zero promo code and an empty tournament set.
 */
internal class NewYearThemeParams(
    @JsonKey("promoCode") val promoCode: Long = 0L,
    @JsonKey("tournaments") val tournaments: Set<Long> = emptySet(),
)
