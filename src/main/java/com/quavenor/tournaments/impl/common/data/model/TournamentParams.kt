package com.quavenor.tournaments.impl.common.data.model

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import h6.b_2
import java.math.BigDecimal

/**
 * id falls back to -1 when missing, and every other field stays null if the JSON omits it.
 */
data class TournamentParams(
    @b_2("id")
    override val id: Long = -1,
    @b_2("currency")
    val currency: String? = null,
    @b_2("users_count")
    val usersCount: Int? = null,
    @b_2("rebuy_count")
    val rebuyCount: Int? = null,
    @b_2("prize_pool")
    val prizePool: Double? = null,
    @b_2("start_date")
    val startDate: Long? = null,
    @b_2("end_date")
    val endDate: Long? = null,
    @b_2("status")
    val status: TournamentStatus? = null,
    @b_2("start_amount")
    val startAmount: BigDecimal? = null,
    @b_2("cost")
    val cost: BigDecimal? = null,
    @b_2("win_amount")
    val winAmount: Long? = null,
    @b_2("rebuy")
    val rebuy: Boolean? = null,
    @b_2("rebuy_cost")
    val rebuyCost: BigDecimal? = null,
    @b_2("type")
    val type: Int? = null,
    @b_2("name")
    val name: String? = null
) : Identifiable<Long>
