package com.quavenor.promocode.data.requests.models

import h6.JsonName

/** The server's status of a promo code; names are parceled, so they stay as they are. */
enum class PromocodeStatus {
    UNKNOWN,
    @JsonName("available") AVAILABLE,
    @JsonName("active") ACTIVE,
    @JsonName("used") USED,
    @JsonName("expired") EXPIRED,
    @JsonName("canceled") CANCELED,
}
