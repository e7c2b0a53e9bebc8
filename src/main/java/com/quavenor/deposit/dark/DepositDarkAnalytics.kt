package com.quavenor.deposit.dark

/** The deposit flow's analytics, handed to its screens' view models (they log nothing through it yet). */
object DepositDarkAnalytics
