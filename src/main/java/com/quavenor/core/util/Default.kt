package com.quavenor.core.util

/** The enum constant Gson falls back to: [DefaultEnumValue]. */
typealias Default = DefaultEnumValue
