package com.quavenor.deposit_bonus.data.models

/** The user's deposit bonus, [id] on the server, in its [status]. */
data class DepositBonus(
    val id: Long,
    val status: DepositBonusStatus
)

/** Where a deposit bonus stands; the last three end it. */
enum class DepositBonusStatus {
    ACTIVE,
    WAGERED,
    CANCELLED_AUTO_BY_MARGIN,
    CANCELLED_AUTO_BY_TTL
}
