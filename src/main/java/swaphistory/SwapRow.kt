package swaphistory

/**
 * One overnight fee row: date text, signed amount text and the colour of its sign.
 */
data class SwapRow(val date: String, val amount: String, val color: Int)
