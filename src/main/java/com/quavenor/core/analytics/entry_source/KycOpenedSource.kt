package com.quavenor.core.analytics.entry_source

/** Where a KYC flow was opened from, as analytics reports it. */
enum class KycOpenedSource { OTHER, BEFORE_DEPOSIT }
