package com.quavenor.promocode.data.requests.models

import com.google.gson.annotations.SerializedName

/** The marks a promo code carries in its "kinds" list. */
enum class PromocodeKind {
    @SerializedName("offer") OFFER,
    @SerializedName("exclusive") EXCLUSIVE,
    @SerializedName("new") NEW,
    @SerializedName("hot") HOT,
    @SerializedName("locked") LOCKED,
    @SerializedName("christmas") CHRISTMAS,
}
