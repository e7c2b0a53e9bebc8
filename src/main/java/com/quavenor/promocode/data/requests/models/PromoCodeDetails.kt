package com.quavenor.promocode.data.requests.models

import h6.JsonName

/** get-promo-code-details' answer: the code with its full description. */
data class PromoCodeDetails(
    @field:JsonName("promo_code")
    val promocode: Promocode? = null
)
