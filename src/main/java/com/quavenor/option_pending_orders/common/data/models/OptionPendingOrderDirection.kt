/*
 * Maps the JSON direction strings "call" and "put" to constants, with UNKNOWN marked by
 * DefaultEnumValue.
 */
package com.quavenor.option_pending_orders.common.data.models

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

enum class OptionPendingOrderDirection {
    @SerializedName("call") CALL,
    @SerializedName("put") PUT,
    @DefaultEnumValue UNKNOWN
}
