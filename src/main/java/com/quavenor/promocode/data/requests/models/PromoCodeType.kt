package com.quavenor.promocode.data.requests.models

import com.google.gson.annotations.SerializedName

/** A promo code's type; [serverValue] is how requests name it. */
enum class PromoCodeType(val serverValue: String) {
    @SerializedName("unknown") UNKNOWN("unknown"),
    @SerializedName("promo_code") PROMO_CODE("promo_code"),
    @SerializedName("offer") OFFER("offer"),
}
