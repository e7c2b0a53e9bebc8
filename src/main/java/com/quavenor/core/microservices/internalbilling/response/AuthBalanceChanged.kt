/*
 * Gson-mapped payload of the auth-balance-changed event: id and currency are declared non-null,
 * userId and amount are nullable, and type defaults to 0.
 */
package com.quavenor.core.microservices.internalbilling.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.ApiResponse
import java.math.BigDecimal

@ApiResponse
data class AuthBalanceChanged(
    @SerializedName("id")
    val id: Long,
    @SerializedName("user_id")
    val userId: Long? = null,
    @SerializedName("amount")
    val amount: BigDecimal? = null,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("type")
    val type: Int = 0
)
