package com.quavenor.promocode.data.requests.models

import com.google.gson.annotations.SerializedName

/** get-promo-code-details' answer: the code with its full description. */
data class PromoCodeDetails(
    @field:SerializedName("promo_code")
    val promocode: Promocode? = null
)
