/*
 * Maps the server's text for a payout form field's input type to enum constants through Gson
 * serialized names.
 */
package com.quavenor.core.microservices.withdraw.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** Input type of a payout form field. */
enum class PayoutFieldType {
    @SerializedName("string") STRING,
    @SerializedName("number") NUMBER,
    @SerializedName("email") EMAIL,
    @SerializedName("phone") PHONE,
    @SerializedName("amount") AMOUNT,
    @SerializedName("hidden") HIDDEN,

    /**
     * UNKNOWN has no serialized name, so no server text maps to it by name.
     */
    @DefaultEnumValue
    UNKNOWN
}
