package com.quavenor

/** How a deal's loss is limited: a fixed stop loss, or a trailing stop that follows the price. */
enum class LossLimitType {
    STOP_LOSS,
    TRAILING_STOP,
}
