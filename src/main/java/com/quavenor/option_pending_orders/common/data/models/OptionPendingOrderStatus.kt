/*
 * Maps the JSON status strings "queued" and "executed" to constants. OptionPendingOrder.isQueued
 * tests for QUEUED.
 */
package com.quavenor.option_pending_orders.common.data.models

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

enum class OptionPendingOrderStatus {
    @SerializedName("queued") QUEUED,
    @SerializedName("executed") EXECUTED,
    @DefaultEnumValue UNKNOWN
}
