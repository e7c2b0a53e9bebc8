package com.quavenor.instrument.marginal.expirations

/** The log tag of the margin expiration list. */
internal object ExpirationsLog {
    const val TAG = "MarginExpirations"
}
