package com.quavenor.tradinghistory.closed

/** Navigation out of the closed-deals dialog. */
interface ClosedDealsNavigation {
    fun close()
}
