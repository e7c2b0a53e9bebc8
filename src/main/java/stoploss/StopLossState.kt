package stoploss

/** [levels.StopLossState] under its other machine-made package. */
typealias StopLossState = levels.StopLossState
