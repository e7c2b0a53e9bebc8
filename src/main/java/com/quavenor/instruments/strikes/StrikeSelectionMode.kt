package com.quavenor.instruments.strikes

/**
 * How the strike of a strike-based instrument is chosen: the one closest to the current price
 * (follows the price), or the one the user picked by hand.
 */
enum class StrikeSelectionMode {
    CLOSEST,
    MANUALLY
}
