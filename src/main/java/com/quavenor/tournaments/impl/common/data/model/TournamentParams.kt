/*
 * Describes one tournament's parameters as mapped by Gson from the keys in each SerializedName
 * annotation. Every field except id is nullable and defaults to null, so keys missing from the
 * JSON stay null. id defaults to -1 and supplies the Identifiable id.
 */
package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * As a data class, the generated equality and copy cover all fifteen properties.
 */
data class TournamentParams(
    @SerializedName("id")
    override val id: Long = -1,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("users_count")
    val usersCount: Int? = null,
    @SerializedName("rebuy_count")
    val rebuyCount: Int? = null,
    @SerializedName("prize_pool")
    val prizePool: Double? = null,
    @SerializedName("start_date")
    val startDate: Long? = null,
    @SerializedName("end_date")
    val endDate: Long? = null,
    @SerializedName("status")
    val status: TournamentStatus? = null,
    @SerializedName("start_amount")
    val startAmount: BigDecimal? = null,
    @SerializedName("cost")
    val cost: BigDecimal? = null,
    @SerializedName("win_amount")
    val winAmount: Long? = null,
    @SerializedName("rebuy")
    val rebuy: Boolean? = null,
    @SerializedName("rebuy_cost")
    val rebuyCost: BigDecimal? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("name")
    val name: String? = null
) : Identifiable<Long>
