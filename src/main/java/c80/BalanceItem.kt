package c80

/** A balance in the balance filter list, marked when it is the one filtered by. */
data class BalanceItem(val balanceId: Long, val selected: Boolean)
