package com.quavenor.promocode.data.requests.models

import h6.JsonName

/** The marks a promo code carries in its "kinds" list. */
enum class PromocodeKind {
    @JsonName("offer") OFFER,
    @JsonName("exclusive") EXCLUSIVE,
    @JsonName("new") NEW,
    @JsonName("hot") HOT,
    @JsonName("locked") LOCKED,
    @JsonName("christmas") CHRISTMAS,
}
