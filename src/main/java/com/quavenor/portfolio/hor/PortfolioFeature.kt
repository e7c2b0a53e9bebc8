package com.quavenor.portfolio.hor

/** What the portfolio badge needs to know of the account's features (read by [PortfolioLeftPanelHelper]). */
interface PortfolioFeature {
    /** Whether positions may have different expiration intervals; without it any open position makes the badge show. */
    val isDifferentIntervalsSupported: Boolean
}
