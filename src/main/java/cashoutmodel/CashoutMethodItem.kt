package cashoutmodel

/** One cash-out method in the cash-out list; an update replaces the item with the same [id]. */
data class CashoutMethodItem(val id: Long)
