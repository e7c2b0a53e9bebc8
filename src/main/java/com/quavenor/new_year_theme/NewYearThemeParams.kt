/*
 * Holds a promo code and a set of tournament ids, read from Gson keys promoCode and tournaments.
 */
package com.quavenor.new_year_theme

import com.google.gson.annotations.SerializedName

internal class NewYearThemeParams(
    @SerializedName("promoCode") val promoCode: Long = 0L,
    @SerializedName("tournaments") val tournaments: Set<Long> = emptySet(),
)
