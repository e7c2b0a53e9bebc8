package com.quavenor.core.analytics.entry_source

/** Where the withdrawal screen was opened from, as analytics reports it. */
enum class WithdrawOpenedSource { OTHER }
