package trading

/** Which deal a TP/SL block edits: a new deal (no id), an open position or a pending order. */
interface TpslSource

/** The TP/SL of open position [id]. */
class PositionTpslSource(val id: String) : TpslSource

/** The TP/SL of pending order (active deal) [id]. */
class ActiveTpslSource(val id: String) : TpslSource
