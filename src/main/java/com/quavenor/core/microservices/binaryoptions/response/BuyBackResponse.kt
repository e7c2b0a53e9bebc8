/*
 * Gson model of a buy-back reply whose fields are all private, so outside code can read only the
 * error text. Missing JSON fields keep their constructor defaults (-1, 0, null or UNKNOWN) only
 * when Gson builds the object through Kotlin's generated no-argument constructor. The response
 * time is taken locally when the object is built. It sits outside the primary constructor, so the
 * data-class equals, hashCode, copy and toString ignore it.
 */
package com.quavenor.core.microservices.binaryoptions.response

import com.google.gson.annotations.SerializedName
import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction

data class BuyBackResponse(
    @SerializedName("id") private val id: Long = -1,
    @SerializedName("user_id") private val userId: Long = -1,
    @SerializedName("user_balance_id") private val userBalanceId: Long = -1,
    @SerializedName("client_platform_id") private val clientPlatform: Platform = Platform.UNKNOWN,
    @SerializedName("type_name") private val typeName: OptionType = OptionType.UNKNOWN,
    @SerializedName("active_id") private val assetId: Int = -1,
    @SerializedName("dir") private val dir: Direction = Direction.UNKNOWN,
    @SerializedName("expired") private val expired: Long = 0,
    @SerializedName("sum") private val sum: Double = 0.0,
    @SerializedName("profit_income") private val profitIncome: Int = 0,
    @SerializedName("created") private val created: Long = 0,
    @SerializedName("value") private val value: Double = 0.0,
    @SerializedName("params") private val params: Params? = null,
    @SerializedName("exp_value") private val expValue: Double = 0.0,
    @SerializedName("win") private val win: WinStatus = WinStatus.UNKNOWN,
    @SerializedName("profit_amount") private val profitAmount: Double = 0.0,
    @SerializedName("game_state") private val gameState: Int = 0,
    @SerializedName("error") private val error: String? = null
) {
    /**
     * Local time when response was created.
     */
    @Suppress("unused")
    private val responseTime = System.currentTimeMillis()

    /**
     * Returns null when the reply carried no "error" field.
     */
    fun getError() = error

    /**
     * Holds the nested "params" object, whose buyback time falls back to 0 when absent.
     */
    data class Params(
        @SerializedName("buyback_time") private val buybackTime: Long = 0
    )
}
