/*
 * Maps the JSON execute_status strings "opened", "rejected" and "canceled" to constants, plus
 * UNKNOWN marked by DefaultEnumValue.
 */
package com.quavenor.option_pending_orders.common.data.models

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

enum class OptionPendingOrderExecuteStatus {
    @SerializedName("opened") OPENED,
    @SerializedName("rejected") REJECTED,
    @SerializedName("canceled") CANCELED,
    @DefaultEnumValue UNKNOWN
}
