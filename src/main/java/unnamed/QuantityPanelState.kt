package unnamed

/** What the quantity panel shows: the value's text and which ways it can still step. */
data class QuantityPanelState(
    val text: CharSequence,
    val canDecrease: Boolean,
    val canIncrease: Boolean
)
