package com.quavenor.deposit_bonus.data.models

/**
 * The user's deposit bonus, [id] on the server, in its [status]: the bonus [amount] credited, the
 * trading [turnover] made so far towards the [requiredTurnover] that frees it, and when it
 * [expiresAt] (server time, milliseconds).
 */
data class DepositBonus(
    val id: Long,
    val status: DepositBonusStatus,
    val amount: Double,
    val turnover: Double,
    val requiredTurnover: Double,
    val expiresAt: Long
)

/** Where a deposit bonus stands; the last three end it. */
enum class DepositBonusStatus {
    ACTIVE,
    WAGERED,
    CANCELLED_AUTO_BY_MARGIN,
    CANCELLED_AUTO_BY_TTL
}
