package com.quavenor.core.microservices.portfolio.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/**
 * Kind of an order in the portfolio: a deferred (pending) order waiting for its price, or an
 * order that is part of an open position (market, stop loss, take profit). The JSON and the
 * request parameter carry the lower-case name.
 */
enum class OrderKind {
    @SerializedName("deferred") DEFERRED,
    @SerializedName("position") POSITION,

    @DefaultEnumValue
    UNKNOWN;

    override fun toString(): String = name.lowercase()
}
