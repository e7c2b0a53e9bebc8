package com.quavenor.portfolio.hor

/** How many margin positions (active) and pending orders there are, and whether options are open. */
data class PortfolioCounts(val activeCount: Int, val pendingCount: Int, val hasOptions: Boolean) {
    val active: Int
        get() = activeCount
    val pending: Int
        get() = pendingCount
}
