package com.quavenor.portfolio.hor.margin

import com.quavenor.R

/** The pages of the margin tab: open positions and pending orders. */
enum class MarginTab(val text: Int) {
    ACTIVE(R.string.portfolio_active),
    PENDING(R.string.portfolio_pending)
}
