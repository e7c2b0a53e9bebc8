package com.quavenor.core.util.deallimit

/** Where a deal limit comes from. */
enum class LimitSource {
    RESTRICTION
}
