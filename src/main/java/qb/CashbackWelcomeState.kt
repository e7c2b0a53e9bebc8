package qb

/** What the cashback welcome popup shows: the wager, the cashback percent and the days the offer runs. */
data class CashbackWelcomeState(
    val wager: Int,
    val percent: Int,
    val days: Int
)
