package com.quavenor.core.portfolio

/** Why the portfolio was opened (for its analytics): a position had to be closed first. */
enum class PortfolioEntrySource {
    NEED_CLOSE_POSITION
}
