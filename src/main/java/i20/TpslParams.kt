package i20

/** The take-profit and stop-loss levels a margin deal's details page starts from. */
data class TpslParams(val takeProfit: Level, val stopLoss: Level) {
    /** One limit: its price [level], null when none is set. */
    data class Level(val level: Double?)
}
