package com.quavenor.promocode.data.requests.models

import h6.JsonName

/** A promo code's type; [serverValue] is how requests name it. */
enum class PromoCodeType(val serverValue: String) {
    @JsonName("unknown") UNKNOWN("unknown"),
    @JsonName("promo_code") PROMO_CODE("promo_code"),
    @JsonName("offer") OFFER("offer"),
}
