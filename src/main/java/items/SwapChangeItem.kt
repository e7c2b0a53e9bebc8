package items

/** One row of the swap-changed list: the position size and the swap before and after the change. */
data class SwapChangeItem(
    val before: CharSequence,
    val after: CharSequence,
    val size: CharSequence
)
