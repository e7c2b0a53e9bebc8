package com.quavenor.promocode.data.requests.models

import com.google.gson.annotations.SerializedName

/** The server's status of a promo code; names are parceled, so they stay as they are. */
enum class PromocodeStatus {
    UNKNOWN,
    @SerializedName("available") AVAILABLE,
    @SerializedName("active") ACTIVE,
    @SerializedName("used") USED,
    @SerializedName("expired") EXPIRED,
    @SerializedName("canceled") CANCELED,
}
