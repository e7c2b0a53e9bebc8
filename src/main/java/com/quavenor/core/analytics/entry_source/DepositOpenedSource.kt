package com.quavenor.core.analytics.entry_source

/** Where the deposit screen was opened from, as analytics reports it. */
enum class DepositOpenedSource { OTHER, LEFT_PANEL, TOP_PANEL }
