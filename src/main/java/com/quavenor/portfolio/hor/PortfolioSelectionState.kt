package com.quavenor.portfolio.hor

/** Which portfolio sections have items, and whether anything opened after the last portfolio visit. */
data class PortfolioSelectionState(
    val hasInvest: Boolean,
    val hasMargin: Boolean,
    val hasOptions: Boolean,
    val hasOrders: Boolean,
    val hasActiveItems: Boolean
)
