package com.quavenor.core.util

/** The enum constant used for unknown JSON values: the same marker as [DefaultEnumValue]. */
typealias DefaultValue = DefaultEnumValue
