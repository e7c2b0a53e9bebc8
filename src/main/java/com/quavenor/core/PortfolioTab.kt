package com.quavenor.core

/** The portfolio's tabs a screen can open it on. */
enum class PortfolioTab {
    OPEN,
    PENDING,
    CLOSED
}
